/*
 * Supplies four collaborators to an existing BaseSettingsPresenter: a GlobalSetting, Resources, a
 * DataManager and the Application. Providers for all four are held from construction.
 * injectMembers pulls one value from each in a fixed order and writes it through a matching static
 * setter. The setters only assign fields, so a caller can set one dependency without touching the
 * rest.
 */
package com.nortetra.api.ui.screens.main.fragments.basesettings;

import android.app.Application;
import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseSettingsPresenter_MembersInjector
    implements MembersInjector<BaseSettingsPresenter> {
  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<Application> applicationProvider;

  public BaseSettingsPresenter_MembersInjector(Provider<GlobalSetting> globalSettingProvider,
      Provider<Resources> resourcesProvider, Provider<DataManager> dataManagerProvider,
      Provider<Application> applicationProvider) {
    this.globalSettingProvider = globalSettingProvider;
    this.resourcesProvider = resourcesProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<BaseSettingsPresenter> create(
      Provider<GlobalSetting> globalSettingProvider, Provider<Resources> resourcesProvider,
      Provider<DataManager> dataManagerProvider, Provider<Application> applicationProvider) {
    // The arguments pass straight to the constructor in the same order; because each provider has
    // a different type parameter, a swap is caught at compile time.
    return new BaseSettingsPresenter_MembersInjector(globalSettingProvider, resourcesProvider, dataManagerProvider, applicationProvider);
  }

  @Override
  public void injectMembers(BaseSettingsPresenter instance) {
    // The order is GlobalSetting, Resources, DataManager, then Application; a provider that throws
    // leaves the later fields unset.
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  public static void injectGlobalSetting(BaseSettingsPresenter instance,
      GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectResources(BaseSettingsPresenter instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectDataManager(BaseSettingsPresenter instance,
      DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectApplication(BaseSettingsPresenter instance,
      Application application) {
    instance.application = application;
  }
}
