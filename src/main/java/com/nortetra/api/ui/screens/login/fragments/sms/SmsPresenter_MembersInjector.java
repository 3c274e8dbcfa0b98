/*
 * Fills four fields of an SmsPresenter: data manager, resources, Application and global setting.
 * The providers are held from construction, and injectMembers fetches one value from each in that
 * order and passes it to the matching static setter. Each setter writes the field directly, so it
 * can be used alone when the object is already in hand.
 */
package com.nortetra.api.ui.screens.login.fragments.sms;

import android.app.Application;
import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SmsPresenter_MembersInjector implements MembersInjector<SmsPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<Application> appProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  /**
   * Only stores the providers; none is invoked until injectMembers.
   */
  public SmsPresenter_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<Resources> resourcesProvider, Provider<Application> appProvider,
      Provider<GlobalSetting> globalSettingProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.resourcesProvider = resourcesProvider;
    this.appProvider = appProvider;
    this.globalSettingProvider = globalSettingProvider;
  }

  public static MembersInjector<SmsPresenter> create(Provider<DataManager> dataManagerProvider,
      Provider<Resources> resourcesProvider, Provider<Application> appProvider,
      Provider<GlobalSetting> globalSettingProvider) {
    return new SmsPresenter_MembersInjector(dataManagerProvider, resourcesProvider, appProvider, globalSettingProvider);
  }

  @Override
  public void injectMembers(SmsPresenter instance) {
    // Each call to injectMembers asks every provider once; a provider that throws stops the
    // sequence, leaving earlier fields set and later ones untouched.
    injectDataManager(instance, dataManagerProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectApp(instance, appProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
  }

  public static void injectDataManager(SmsPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectResources(SmsPresenter instance, Resources resources) {
    instance.resources = resources;
  }

  /**
   * Stores the Application in the presenter's app field without checking for null.
   */
  public static void injectApp(SmsPresenter instance, Application app) {
    instance.app = app;
  }

  public static void injectGlobalSetting(SmsPresenter instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }
}
