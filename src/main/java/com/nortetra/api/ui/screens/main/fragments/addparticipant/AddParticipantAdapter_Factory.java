/*
 * Builds AddParticipantAdapter objects from a Context provider under Dagger's Factory contract.
 * get delegates to provideInstance, which pulls a Context and calls the constructor. create wraps
 * a provider, and newAddParticipantAdapter skips providers when a Context is already at hand.
 */
package com.nortetra.api.ui.screens.main.fragments.addparticipant;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddParticipantAdapter_Factory implements Factory<AddParticipantAdapter> {
  private final Provider<Context> contextProvider;

  public AddParticipantAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AddParticipantAdapter get() {
    // A new adapter is built on every call; nothing is cached here.
    return provideInstance(contextProvider);
  }

  public static AddParticipantAdapter provideInstance(Provider<Context> contextProvider) {
    return new AddParticipantAdapter(contextProvider.get());
  }

  public static AddParticipantAdapter_Factory create(Provider<Context> contextProvider) {
    return new AddParticipantAdapter_Factory(contextProvider);
  }

  public static AddParticipantAdapter newAddParticipantAdapter(Context context) {
    return new AddParticipantAdapter(context);
  }
}
