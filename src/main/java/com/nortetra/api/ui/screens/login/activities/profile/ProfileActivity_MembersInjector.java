/*
 * Sets the rxEventBus field of a ProfileActivity from a provider. It does this either through the
 * MembersInjector interface or through the static setter, for callers that already hold a bus
 * instance.
 */
package com.nortetra.api.ui.screens.login.activities.profile;

import com.nortetra.api.rxbus.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<RxEventBus> rxEventBusProvider;

  public ProfileActivity_MembersInjector(Provider<RxEventBus> rxEventBusProvider) {
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<ProfileActivity> create(Provider<RxEventBus> rxEventBusProvider) {
    return new ProfileActivity_MembersInjector(rxEventBusProvider);
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    // The provider is asked once per call, so each injection receives whatever that provider
    // returns at that moment.
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  public static void injectRxEventBus(ProfileActivity instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
