/*
 * Sets the addParticipantAdapter field on an already built AddParticipantFragment. injectMembers
 * asks the stored provider for an adapter and passes it to the static setter. If that provider is
 * an AddParticipantAdapter_Factory, each injection builds a new adapter, because that factory's
 * get calls the constructor every time.
 */
package com.nortetra.api.ui.screens.main.fragments.addparticipant;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddParticipantFragment_MembersInjector
    implements MembersInjector<AddParticipantFragment> {
  private final Provider<AddParticipantAdapter> addParticipantAdapterProvider;

  public AddParticipantFragment_MembersInjector(
      Provider<AddParticipantAdapter> addParticipantAdapterProvider) {
    this.addParticipantAdapterProvider = addParticipantAdapterProvider;
  }

  public static MembersInjector<AddParticipantFragment> create(
      Provider<AddParticipantAdapter> addParticipantAdapterProvider) {
    return new AddParticipantFragment_MembersInjector(addParticipantAdapterProvider);
  }

  @Override
  public void injectMembers(AddParticipantFragment instance) {
    injectAddParticipantAdapter(instance, addParticipantAdapterProvider.get());
  }

  public static void injectAddParticipantAdapter(AddParticipantFragment instance,
      AddParticipantAdapter addParticipantAdapter) {
    // This is a plain field write, so the field cannot be private in the fragment, and a null
    // adapter is stored as given.
    instance.addParticipantAdapter = addParticipantAdapter;
  }
}
