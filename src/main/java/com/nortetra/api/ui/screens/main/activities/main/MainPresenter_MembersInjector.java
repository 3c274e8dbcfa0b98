/*
 * Supplies an existing MainPresenter with its event bus and data manager by writing two of its
 * fields from Dagger providers. create or the constructor stores the providers. injectMembers
 * later takes one value from each and hands it to the static setters, which callers may also use
 * directly with their own values.
 */
package com.nortetra.api.ui.screens.main.activities.main;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.rxbus.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<DataManager> dataManagerProvider;

  public MainPresenter_MembersInjector(Provider<RxEventBus> rxEventBusProvider,
      Provider<DataManager> dataManagerProvider) {  
    this.rxEventBusProvider = rxEventBusProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<MainPresenter> create(Provider<RxEventBus> rxEventBusProvider, Provider<DataManager> dataManagerProvider) {  
      return new MainPresenter_MembersInjector(rxEventBusProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(MainPresenter instance) {  
    injectRxEventBus(instance, rxEventBusProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
  }
  
  /**
   * This is a plain field assignment with no null check. A null rxEventBus is stored as is, and a
   * null instance throws NullPointerException.
   */
  public static void injectRxEventBus(MainPresenter instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
  
  public static void injectDataManager(MainPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

}
