/*
 * Fills the globalSetting, dataManager and resources fields of an existing ProfileInfoPresenter
 * from three providers held since construction. injectMembers asks each provider once and passes
 * the result to a static setter, in the order global setting, data manager, resources. Nothing
 * here creates the presenter. It must already exist, and it receives these dependencies only when
 * injectMembers or the setters run.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.userinfo;

import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileInfoPresenter_MembersInjector
    implements MembersInjector<ProfileInfoPresenter> {
  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<Resources> resourcesProvider;

  public ProfileInfoPresenter_MembersInjector(
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<Resources> resourcesProvider) {
    this.globalSettingProvider = globalSettingProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<ProfileInfoPresenter> create(
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<Resources> resourcesProvider) {
    return new ProfileInfoPresenter_MembersInjector(
        globalSettingProvider, dataManagerProvider, resourcesProvider);
  }

  /**
   * The providers are queried on every call, so a second injection replaces all three fields with
   * the providers' current values.
   */
  @Override
  public void injectMembers(ProfileInfoPresenter instance) {
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectResources(instance, resourcesProvider.get());
  }

  public static void injectGlobalSetting(
      ProfileInfoPresenter instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectDataManager(ProfileInfoPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  /**
   * Writes the field directly, so the field must be reachable from this package for the assignment
   * to compile.
   */
  public static void injectResources(ProfileInfoPresenter instance, Resources resources) {
    instance.resources = resources;
  }
}
