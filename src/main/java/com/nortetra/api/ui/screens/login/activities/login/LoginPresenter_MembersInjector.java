/*
 * Fills the rxEventBus field of an already constructed LoginPresenter with a value taken from the
 * stored provider each time injectMembers runs.
 */
package com.nortetra.api.ui.screens.login.activities.login;

import com.nortetra.api.rxbus.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {

  private final Provider<RxEventBus> rxEventBusProvider;

  public LoginPresenter_MembersInjector(
      Provider<RxEventBus> rxEventBusProvider) {
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<LoginPresenter> create(
      Provider<RxEventBus> rxEventBusProvider) {
    return new LoginPresenter_MembersInjector(rxEventBusProvider);
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    // The provider is asked again on every call, so whether presenters share one bus depends on
    // how that provider was built.
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  /**
   * Assigns the field directly, so rxEventBus must be reachable from this package; a null bus is
   * stored unchanged.
   */
  public static void injectRxEventBus(LoginPresenter instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
