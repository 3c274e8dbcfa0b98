package com.nortetra.api.ui.screens.main.fragments.contacts;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsAdapter_Factory implements Factory<ContactsAdapter> {
  private final Provider<Context> contextProvider;

  public ContactsAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactsAdapter get() {
    return provideInstance(contextProvider);
  }

  public static ContactsAdapter provideInstance(Provider<Context> contextProvider) {
    return new ContactsAdapter(contextProvider.get());
  }

  public static ContactsAdapter_Factory create(Provider<Context> contextProvider) {
    return new ContactsAdapter_Factory(contextProvider);
  }

  /**
   * Skips the provider, so a caller that already holds a Context can build the adapter directly.
   */
  public static ContactsAdapter newContactsAdapter(Context context) {
    return new ContactsAdapter(context);
  }
}
