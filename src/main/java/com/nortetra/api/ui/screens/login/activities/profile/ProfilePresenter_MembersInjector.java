/*
 * Fills four fields of a ProfilePresenter from providers held since construction: the data
 * manager, global setting, resources and event bus. injectMembers asks each provider once and
 * hands the value to the matching static setter. Those setters can also be called alone when a
 * caller already has the object.
 */
package com.nortetra.api.ui.screens.login.activities.profile;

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
   * Only stores the four providers; none is invoked until injectMembers runs.
   */
  public ProfilePresenter_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<GlobalSetting> globalSettingProvider, Provider<Resources> resourcesProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.resourcesProvider = resourcesProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<ProfilePresenter> create(Provider<DataManager> dataManagerProvider,
      Provider<GlobalSetting> globalSettingProvider, Provider<Resources> resourcesProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new ProfilePresenter_MembersInjector(dataManagerProvider, globalSettingProvider, resourcesProvider, rxEventBusProvider);
  }

  @Override
  public void injectMembers(ProfilePresenter instance) {
    // Fields are set in this fixed order; if a provider's get throws, the fields before it stay
    // set and the rest keep their prior values.
    injectDataManager(instance, dataManagerProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  /**
   * Assigns directly with no null check, so a null argument is stored as-is; the same holds for
   * the other setters below.
   */
  public static void injectDataManager(ProfilePresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectGlobalSetting(ProfilePresenter instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectResources(ProfilePresenter instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectRxEventBus(ProfilePresenter instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
