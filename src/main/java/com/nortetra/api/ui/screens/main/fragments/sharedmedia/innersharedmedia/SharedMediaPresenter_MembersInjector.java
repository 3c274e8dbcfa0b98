/*
 * Fills the resources, application, dataManager and globalSetting fields of an existing
 * SharedMediaPresenter from providers held since construction. injectMembers reads each provider
 * once and passes the value to the matching static setter, always in that order. If a provider
 * fails partway, the earlier fields stay set and the later ones are left untouched. Each static
 * setter can also be called alone to set one field without an injector instance.
 */
package com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia;

import android.app.Application;
import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharedMediaPresenter_MembersInjector
    implements MembersInjector<SharedMediaPresenter> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  public SharedMediaPresenter_MembersInjector(
      Provider<Resources> resourcesProvider,
      Provider<Application> applicationProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<GlobalSetting> globalSettingProvider) {
    this.resourcesProvider = resourcesProvider;
    this.applicationProvider = applicationProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.globalSettingProvider = globalSettingProvider;
  }

  public static MembersInjector<SharedMediaPresenter> create(
      Provider<Resources> resourcesProvider,
      Provider<Application> applicationProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<GlobalSetting> globalSettingProvider) {
    return new SharedMediaPresenter_MembersInjector(
        resourcesProvider, applicationProvider, dataManagerProvider, globalSettingProvider);
  }

  /**
   * Repeating this call on the same presenter fetches new values from all four providers and
   * overwrites the fields.
   */
  @Override
  public void injectMembers(SharedMediaPresenter instance) {
    injectResources(instance, resourcesProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
  }

  public static void injectResources(SharedMediaPresenter instance, Resources resources) {
    instance.resources = resources;
  }

  /**
   * The Application and the Resources arrive through separate providers, so this code does not
   * derive one from the other.
   */
  public static void injectApplication(SharedMediaPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectDataManager(SharedMediaPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  /**
   * Writes directly into the presenter's field, which must stay visible to this package.
   */
  public static void injectGlobalSetting(
      SharedMediaPresenter instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }
}
