/*
 * Fills the newMessageAdapter field of a NewMessageFragment that already exists. injectMembers
 * asks the provider for an adapter and passes it to the static setter, which writes the field
 * directly.
 */
package com.nortetra.api.ui.screens.main.fragments.newmessage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewMessageFragment_MembersInjector implements MembersInjector<NewMessageFragment> {
  private final Provider<NewMessageAdapter> newMessageAdapterProvider;

  public NewMessageFragment_MembersInjector(Provider<NewMessageAdapter> newMessageAdapterProvider) {
    this.newMessageAdapterProvider = newMessageAdapterProvider;
  }

  public static MembersInjector<NewMessageFragment> create(
      Provider<NewMessageAdapter> newMessageAdapterProvider) {
    return new NewMessageFragment_MembersInjector(newMessageAdapterProvider);
  }

  /**
   * Calls the provider once per injection, so injecting the same fragment twice replaces the field
   * with whatever the provider returns the second time.
   */
  @Override
  public void injectMembers(NewMessageFragment instance) {
    injectNewMessageAdapter(instance, newMessageAdapterProvider.get());
  }

  /**
   * The adapter reference is stored unchanged, and a null is stored as well.
   */
  public static void injectNewMessageAdapter(NewMessageFragment instance,
      NewMessageAdapter newMessageAdapter) {
    instance.newMessageAdapter = newMessageAdapter;
  }
}
