/*
 * Fills the dataManager and globalSetting fields of an existing ThemeSettingsPresenter. create and
 * the constructor keep both providers, and injectMembers obtains one value from each, DataManager
 * first. Each value goes to a static setter that assigns the matching field. The setters can also
 * be called alone to set one field with a value the caller supplies.
 */
package com.nortetra.api.ui.screens.main.fragments.themesettings;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeSettingsPresenter_MembersInjector implements MembersInjector<ThemeSettingsPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  public ThemeSettingsPresenter_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<GlobalSetting> globalSettingProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.globalSettingProvider = globalSettingProvider;
  }

  public static MembersInjector<ThemeSettingsPresenter> create(
      Provider<DataManager> dataManagerProvider, Provider<GlobalSetting> globalSettingProvider) {
    return new ThemeSettingsPresenter_MembersInjector(dataManagerProvider, globalSettingProvider);
  }

  @Override
  public void injectMembers(ThemeSettingsPresenter instance) {
    // A failure in the first get() leaves both fields unset; a failure in the second leaves only
    // dataManager set.
    injectDataManager(instance, dataManagerProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
  }

  public static void injectDataManager(ThemeSettingsPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectGlobalSetting(ThemeSettingsPresenter instance,
      GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }
}
