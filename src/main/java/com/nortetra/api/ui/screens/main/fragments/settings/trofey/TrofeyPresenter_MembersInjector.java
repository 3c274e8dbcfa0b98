/*
 * Fills the resources, rxEventBus, globalSetting and dataManager fields of an existing
 * TrofeyPresenter from providers held since construction. injectMembers reads each provider once
 * and hands the value to the matching static setter, always in that order. If a provider fails
 * partway, the earlier fields stay set and the later ones are left untouched. Each static setter
 * can also be called alone to set one field without an injector instance.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.trofey;

import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.rxbus.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrofeyPresenter_MembersInjector implements MembersInjector<TrofeyPresenter> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<DataManager> dataManagerProvider;

  public TrofeyPresenter_MembersInjector(
      Provider<Resources> resourcesProvider,
      Provider<RxEventBus> rxEventBusProvider,
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DataManager> dataManagerProvider) {
    this.resourcesProvider = resourcesProvider;
    this.rxEventBusProvider = rxEventBusProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<TrofeyPresenter> create(
      Provider<Resources> resourcesProvider,
      Provider<RxEventBus> rxEventBusProvider,
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DataManager> dataManagerProvider) {
    return new TrofeyPresenter_MembersInjector(
        resourcesProvider, rxEventBusProvider, globalSettingProvider, dataManagerProvider);
  }

  /**
   * Each call fetches fresh values from all four providers, so injecting the same presenter twice
   * overwrites every field with whatever the providers then return.
   */
  @Override
  public void injectMembers(TrofeyPresenter instance) {
    injectResources(instance, resourcesProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
  }

  /**
   * Each setter writes straight into a field of the presenter, so those fields must stay visible
   * to this package for the assignments to compile.
   */
  public static void injectResources(TrofeyPresenter instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectRxEventBus(TrofeyPresenter instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }

  public static void injectGlobalSetting(TrofeyPresenter instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectDataManager(TrofeyPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
