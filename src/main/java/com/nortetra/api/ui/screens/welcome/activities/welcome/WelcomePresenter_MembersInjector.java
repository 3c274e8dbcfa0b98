/*
 * Stores providers for GlobalSetting, DataManager and Application and resolves each one only when
 * injectMembers runs, so every presenter gets whatever the providers return at that moment. The
 * static create and inject methods let callers build the injector, or set a single field, without
 * holding an instance.
 */
package com.nortetra.api.ui.screens.welcome.activities.welcome;

import android.app.Application;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the three injected fields of a WelcomePresenter, which asks for it from its init block.
 * The fields are assigned directly, so they must stay non-private.
 */
public final class WelcomePresenter_MembersInjector implements MembersInjector<WelcomePresenter> {
  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<Application> applicationProvider;

  public WelcomePresenter_MembersInjector(
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<Application> applicationProvider) {
    this.globalSettingProvider = globalSettingProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<WelcomePresenter> create(
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<Application> applicationProvider) {
    return new WelcomePresenter_MembersInjector(
        globalSettingProvider, dataManagerProvider, applicationProvider);
  }

  @Override
  public void injectMembers(WelcomePresenter instance) {
    // Fields are set in the order globalSetting, dataManager, application. If a provider throws,
    // the earlier fields keep their new values and the later ones stay unset.
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  public static void injectGlobalSetting(WelcomePresenter instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectDataManager(WelcomePresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  /**
   * Each inject method overwrites its field, so a second injectMembers call replaces all three
   * values with what the providers return then.
   */
  public static void injectApplication(WelcomePresenter instance, Application application) {
    instance.application = application;
  }
}
