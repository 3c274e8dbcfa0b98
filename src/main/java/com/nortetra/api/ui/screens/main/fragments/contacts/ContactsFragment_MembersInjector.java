package com.nortetra.api.ui.screens.main.fragments.contacts;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsFragment_MembersInjector implements MembersInjector<ContactsFragment> {
  private final Provider<ContactsAdapter> contactsAdapterProvider;

  public ContactsFragment_MembersInjector(Provider<ContactsAdapter> contactsAdapterProvider) {
    this.contactsAdapterProvider = contactsAdapterProvider;
  }

  public static MembersInjector<ContactsFragment> create(Provider<ContactsAdapter> contactsAdapterProvider) {
    return new ContactsFragment_MembersInjector(contactsAdapterProvider);
  }

  @Override
  public void injectMembers(ContactsFragment instance) {
    injectContactsAdapter(instance, contactsAdapterProvider.get());
  }

  /**
   * Static, so a caller can hand in an adapter it already holds without going through a provider.
   */
  public static void injectContactsAdapter(ContactsFragment instance,
      ContactsAdapter contactsAdapter) {
    instance.contactsAdapter = contactsAdapter;
  }
}
