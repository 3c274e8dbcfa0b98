/*
 * Fills the dataManager and rxEventBus fields of the StickerPackPresenter in the stickerpager
 * package, a separate class from the presenter of the same name one package up. injectMembers
 * reads each provider once per call, data manager first, and hands the values to static setters
 * that assign one field each.
 */
package com.nortetra.api.ui.screens.main.fragments.stickerpack.stickerpager;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.rxbus.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StickerPackPresenter_MembersInjector implements MembersInjector<StickerPackPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  public StickerPackPresenter_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<StickerPackPresenter> create(
      Provider<DataManager> dataManagerProvider, Provider<RxEventBus> rxEventBusProvider) {
    return new StickerPackPresenter_MembersInjector(dataManagerProvider, rxEventBusProvider);
  }

  @Override
  public void injectMembers(StickerPackPresenter instance) {
    // The two calls run in sequence, so if the DataManager provider throws, rxEventBus is left
    // unset.
    injectDataManager(instance, dataManagerProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  /**
   * These static setters can also be called directly with values the caller supplies; no provider
   * is consulted then.
   */
  public static void injectDataManager(StickerPackPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectRxEventBus(StickerPackPresenter instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
