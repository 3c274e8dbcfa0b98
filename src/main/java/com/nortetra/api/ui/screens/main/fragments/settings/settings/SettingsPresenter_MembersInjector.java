/*
 * Sets the globalSetting, resources and dataManager fields of an existing SettingsPresenter. The
 * providers are stored at construction and read only when injectMembers runs, once each. Each
 * value is handed to the static setter for that field.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.settings;

import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsPresenter_MembersInjector implements MembersInjector<SettingsPresenter> {
  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<DataManager> dataManagerProvider;

  /**
   * Providers are kept without checks, so a null one fails only at injection time.
   */
  public SettingsPresenter_MembersInjector(
      Provider<GlobalSetting> globalSettingProvider,
      Provider<Resources> resourcesProvider,
      Provider<DataManager> dataManagerProvider) {
    this.globalSettingProvider = globalSettingProvider;
    this.resourcesProvider = resourcesProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<SettingsPresenter> create(
      Provider<GlobalSetting> globalSettingProvider,
      Provider<Resources> resourcesProvider,
      Provider<DataManager> dataManagerProvider) {
    return new SettingsPresenter_MembersInjector(
        globalSettingProvider, resourcesProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(SettingsPresenter instance) {
    // Order is globalSetting, then resources, then dataManager. If the resources provider throws,
    // globalSetting is already set while dataManager is not.
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectGlobalSetting(
      SettingsPresenter instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectResources(SettingsPresenter instance, Resources resources) {
    instance.resources = resources;
  }

  /**
   * Like the other setters, this overwrites the field with whatever is passed, null included.
   */
  public static void injectDataManager(SettingsPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
