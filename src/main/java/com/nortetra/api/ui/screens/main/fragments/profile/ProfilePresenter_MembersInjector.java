/*
 * Fills four fields of an existing ProfilePresenter, namely globalSetting, resources, dataManager
 * and rxEventBus, from providers held since construction. injectMembers calls each provider's get
 * once and passes the result to a matching static setter that writes the field directly. The
 * constructor and create take the providers in the order global setting, resources, data manager,
 * event bus. That order differs from the order in which the fields are declared.
 */
package com.nortetra.api.ui.screens.main.fragments.profile;

import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.rxbus.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfilePresenter_MembersInjector implements MembersInjector<ProfilePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  /**
   * The body assigns by name, so callers must follow this parameter order. Because all four types
   * differ, swapping two providers fails to compile rather than mixing up the fields.
   */
  public ProfilePresenter_MembersInjector(Provider<GlobalSetting> globalSettingProvider,
      Provider<Resources> resourcesProvider, Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.resourcesProvider = resourcesProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<ProfilePresenter> create(
      Provider<GlobalSetting> globalSettingProvider, Provider<Resources> resourcesProvider,
      Provider<DataManager> dataManagerProvider, Provider<RxEventBus> rxEventBusProvider) {
    return new ProfilePresenter_MembersInjector(globalSettingProvider, resourcesProvider,
        dataManagerProvider, rxEventBusProvider);
  }

  /**
   * Fields are written in the same order as the constructor parameters, with exactly one get call
   * per provider for each injection. If a get throws, the fields set before it keep their new
   * values.
   */
  @Override
  public void injectMembers(ProfilePresenter instance) {
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  public static void injectGlobalSetting(ProfilePresenter instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectResources(ProfilePresenter instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectDataManager(ProfilePresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectRxEventBus(ProfilePresenter instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
