/*
 * Sets seven fields on an already constructed SendMessagePresenter, taking one value from each
 * provider the injector holds. The constructor and create only store the providers, and nothing is
 * fetched until injectMembers runs. That method calls each provider's get() once and hands the
 * value to the matching static inject method. The static methods assign a field directly, so they
 * work without any provider, and the target fields must be visible from this package.
 */
package com.nortetra.api.ui.screens.main.fragments.sendmessage;

import android.app.Application;
import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.SoundHelper;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.rxbus.RxEventBus;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendMessagePresenter_MembersInjector
    implements MembersInjector<SendMessagePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<SoundHelper> soundHelperProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * The seven providers are kept as given and none is checked for null, so a null provider fails
   * only later, when injectMembers calls get() on it.
   */
  public SendMessagePresenter_MembersInjector(
      Provider<DataManager> dataManagerProvider,
      Provider<GlobalSetting> globalSettingProvider,
      Provider<Resources> resourcesProvider,
      Provider<Application> applicationProvider,
      Provider<RxEventBus> rxEventBusProvider,
      Provider<SoundHelper> soundHelperProvider,
      Provider<Gson> gsonProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.resourcesProvider = resourcesProvider;
    this.applicationProvider = applicationProvider;
    this.rxEventBusProvider = rxEventBusProvider;
    this.soundHelperProvider = soundHelperProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Returns a new injector on each call, typed as the MembersInjector interface.
   */
  public static MembersInjector<SendMessagePresenter> create(
      Provider<DataManager> dataManagerProvider,
      Provider<GlobalSetting> globalSettingProvider,
      Provider<Resources> resourcesProvider,
      Provider<Application> applicationProvider,
      Provider<RxEventBus> rxEventBusProvider,
      Provider<SoundHelper> soundHelperProvider,
      Provider<Gson> gsonProvider) {
    return new SendMessagePresenter_MembersInjector(
        dataManagerProvider,
        globalSettingProvider,
        resourcesProvider,
        applicationProvider,
        rxEventBusProvider,
        soundHelperProvider,
        gsonProvider);
  }

  @Override
  public void injectMembers(SendMessagePresenter instance) {
    // Fields are filled one after another in this fixed order. If a provider's get() throws, the
    // fields set before it keep their new values and the later ones keep whatever they held
    // before.
    injectDataManager(instance, dataManagerProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
    injectSoundHelper(instance, soundHelperProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Each static setter overwrites the field every time, so calling it twice keeps only the last
   * value.
   */
  public static void injectDataManager(SendMessagePresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectGlobalSetting(
      SendMessagePresenter instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectResources(SendMessagePresenter instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectApplication(SendMessagePresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectRxEventBus(SendMessagePresenter instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }

  public static void injectSoundHelper(SendMessagePresenter instance, SoundHelper soundHelper) {
    instance.soundHelper = soundHelper;
  }

  public static void injectGson(SendMessagePresenter instance, Gson gson) {
    instance.gson = gson;
  }
}
