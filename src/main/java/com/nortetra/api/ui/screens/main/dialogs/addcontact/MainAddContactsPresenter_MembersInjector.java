/*
 * Sets the single rxEventBus field of a MainAddContactsPresenter from one Dagger provider. The
 * provider is stored on construction and asked for a value once per injectMembers call, and the
 * static setter then assigns that value.
 */
package com.nortetra.api.ui.screens.main.dialogs.addcontact;

import com.nortetra.api.rxbus.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainAddContactsPresenter_MembersInjector implements MembersInjector<MainAddContactsPresenter> {
  private final Provider<RxEventBus> rxEventBusProvider;

  public MainAddContactsPresenter_MembersInjector(Provider<RxEventBus> rxEventBusProvider) {  
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<MainAddContactsPresenter> create(Provider<RxEventBus> rxEventBusProvider) {  
      return new MainAddContactsPresenter_MembersInjector(rxEventBusProvider);
  }

  @Override
  public void injectMembers(MainAddContactsPresenter instance) {  
    injectRxEventBus(instance, rxEventBusProvider.get());
  }
  
  /**
   * Can be used on its own to put any RxEventBus, including null, into the presenter without a
   * provider.
   */
  public static void injectRxEventBus(MainAddContactsPresenter instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }

}
