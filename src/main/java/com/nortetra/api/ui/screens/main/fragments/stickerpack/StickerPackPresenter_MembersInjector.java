/*
 * Fills five fields of an existing StickerPackPresenter: resources, application, data manager,
 * event bus and global setting. The constructor and create keep one provider for each.
 * injectMembers calls get() on every provider in a fixed order and passes each result to a
 * matching static inject method that assigns one field. The static methods let a caller set a
 * single field without going through the providers.
 */
package com.nortetra.api.ui.screens.main.fragments.stickerpack;

import android.app.Application;
import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.rxbus.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StickerPackPresenter_MembersInjector implements MembersInjector<StickerPackPresenter> {
  /**
   * The providers are only stored here and are first queried inside injectMembers, so they need
   * not yield values when this injector is built.
   */
  private final Provider<Resources> resourcesProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  public StickerPackPresenter_MembersInjector(Provider<Resources> resourcesProvider,
      Provider<Application> applicationProvider, Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> rxEventBusProvider, Provider<GlobalSetting> globalSettingProvider) {
    this.resourcesProvider = resourcesProvider;
    this.applicationProvider = applicationProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.rxEventBusProvider = rxEventBusProvider;
    this.globalSettingProvider = globalSettingProvider;
  }

  public static MembersInjector<StickerPackPresenter> create(Provider<Resources> resourcesProvider,
      Provider<Application> applicationProvider, Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> rxEventBusProvider, Provider<GlobalSetting> globalSettingProvider) {
    // Arguments pass straight through in constructor order; the five provider types all differ, so
    // a swapped pair would not compile.
    return new StickerPackPresenter_MembersInjector(resourcesProvider, applicationProvider, dataManagerProvider, rxEventBusProvider, globalSettingProvider);
  }

  @Override
  public void injectMembers(StickerPackPresenter instance) {
    // Fields are set in this order, one provider call each. If a get() throws, the fields already
    // assigned keep their new values and the later ones stay as they were.
    injectResources(instance, resourcesProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
  }

  public static void injectResources(StickerPackPresenter instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectApplication(StickerPackPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectDataManager(StickerPackPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectRxEventBus(StickerPackPresenter instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }

  public static void injectGlobalSetting(StickerPackPresenter instance,
      GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }
}
