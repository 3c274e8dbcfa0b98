/*
 * Fills five fields of an existing DownloadPurchasePresenter, namely resources, application,
 * dataManager, rxEventBus and globalSetting, from providers captured at construction.
 * injectMembers calls each provider's get once, in that order, and passes each result to a static
 * setter that assigns the field directly. The constructor and create take the providers in that
 * same order, with the global setting last. The fields are declared in a different order.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack;

import android.app.Application;
import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.rxbus.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadPurchasePresenter_MembersInjector implements MembersInjector<DownloadPurchasePresenter> {
  private final Provider<Application> applicationProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  /**
   * The body assigns by name, so the gap between parameter order and field order does no harm.
   * Callers of this constructor and of create must still pass the five providers in parameter
   * order.
   */
  public DownloadPurchasePresenter_MembersInjector(Provider<Resources> resourcesProvider,
      Provider<Application> applicationProvider, Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> rxEventBusProvider, Provider<GlobalSetting> globalSettingProvider) {
    this.applicationProvider = applicationProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.resourcesProvider = resourcesProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<DownloadPurchasePresenter> create(
      Provider<Resources> resourcesProvider, Provider<Application> applicationProvider,
      Provider<DataManager> dataManagerProvider, Provider<RxEventBus> rxEventBusProvider,
      Provider<GlobalSetting> globalSettingProvider) {
    return new DownloadPurchasePresenter_MembersInjector(resourcesProvider, applicationProvider, dataManagerProvider, rxEventBusProvider, globalSettingProvider);
  }

  /**
   * A failing get leaves the earlier fields already written and the later ones, down to
   * globalSetting, unset.
   */
  @Override
  public void injectMembers(DownloadPurchasePresenter instance) {
    injectResources(instance, resourcesProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
  }

  public static void injectResources(DownloadPurchasePresenter instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectApplication(DownloadPurchasePresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectDataManager(DownloadPurchasePresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectRxEventBus(DownloadPurchasePresenter instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }

  /**
   * This setter can be used without the injector when the setting is already at hand. It stores
   * the reference unchanged, including null.
   */
  public static void injectGlobalSetting(DownloadPurchasePresenter instance,
      GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }
}
