/*
 * Keeps one provider per dependency of WallpaperPresenter and, in injectMembers, pulls a value
 * from each and writes it into the presenter. The static inject methods are public, so one field
 * can also be set on its own with a value already at hand.
 */
package com.nortetra.api.ui.screens.main.fragments.wallpapers;

import android.app.Application;
import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the four fields of a WallpaperPresenter: application, resources, globalSetting and
 * dataManager. Each is written directly, so none of them can be private.
 */
public final class WallpaperPresenter_MembersInjector implements MembersInjector<WallpaperPresenter> {
  private final Provider<Application> applicationProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<DataManager> dataManagerProvider;

  /**
   * The providers are only stored here; nothing is resolved until injectMembers runs.
   */
  public WallpaperPresenter_MembersInjector(Provider<Application> applicationProvider,
      Provider<Resources> resourcesProvider, Provider<GlobalSetting> globalSettingProvider,
      Provider<DataManager> dataManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.resourcesProvider = resourcesProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<WallpaperPresenter> create(Provider<Application> applicationProvider,
      Provider<Resources> resourcesProvider, Provider<GlobalSetting> globalSettingProvider,
      Provider<DataManager> dataManagerProvider) {
    return new WallpaperPresenter_MembersInjector(applicationProvider, resourcesProvider,
        globalSettingProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(WallpaperPresenter instance) {
    // The order is application, resources, globalSetting, dataManager, and each provider is asked
    // once per call. If one throws, the fields before it are already set and the rest stay as they
    // were.
    injectApplication(instance, applicationProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectApplication(WallpaperPresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectResources(WallpaperPresenter instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectGlobalSetting(WallpaperPresenter instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectDataManager(WallpaperPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
