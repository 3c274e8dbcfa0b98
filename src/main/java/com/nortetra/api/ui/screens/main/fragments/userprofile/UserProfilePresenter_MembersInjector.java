/*
 * Fills resources, dataManager and globalSetting on an existing UserProfilePresenter. Three
 * providers are kept from construction, and injectMembers reads them in that order, one get()
 * each. Each value goes to a static setter that assigns a single field. The setters also serve
 * callers that already hold the values and want to bypass the providers.
 */
package com.nortetra.api.ui.screens.main.fragments.userprofile;

import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserProfilePresenter_MembersInjector implements MembersInjector<UserProfilePresenter> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  public UserProfilePresenter_MembersInjector(Provider<Resources> resourcesProvider,
      Provider<DataManager> dataManagerProvider, Provider<GlobalSetting> globalSettingProvider) {
    this.resourcesProvider = resourcesProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.globalSettingProvider = globalSettingProvider;
  }

  public static MembersInjector<UserProfilePresenter> create(
      Provider<Resources> resourcesProvider, Provider<DataManager> dataManagerProvider,
      Provider<GlobalSetting> globalSettingProvider) {
    // The three provider types differ, so passing them in the wrong order does not compile.
    return new UserProfilePresenter_MembersInjector(resourcesProvider, dataManagerProvider, globalSettingProvider);
  }

  @Override
  public void injectMembers(UserProfilePresenter instance) {
    // Fields are written one by one; if a later provider throws, the earlier fields keep their new
    // values.
    injectResources(instance, resourcesProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
  }

  public static void injectResources(UserProfilePresenter instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectDataManager(UserProfilePresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectGlobalSetting(UserProfilePresenter instance,
      GlobalSetting globalSetting) {
    // Running injection again replaces all three fields with whatever the providers return at that
    // time.
    instance.globalSetting = globalSetting;
  }
}
