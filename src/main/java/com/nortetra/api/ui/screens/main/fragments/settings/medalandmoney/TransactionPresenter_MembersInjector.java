/*
 * Fills six fields of an existing TransactionPresenter from stored providers. The constructor and
 * create only keep the providers, and values are fetched when injectMembers runs, one get() per
 * provider. Each value goes to a static setter that assigns the matching field. The static setters
 * need no injector and can set a single field directly.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney;

import android.app.Application;
import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.rxbus.RxEventBus;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransactionPresenter_MembersInjector
    implements MembersInjector<TransactionPresenter> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> appProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<DataManager> dataManagerProvider;

  /**
   * Providers are stored as given, without null checks; a null one surfaces as a
   * NullPointerException when injectMembers calls get() on it.
   */
  public TransactionPresenter_MembersInjector(
      Provider<Resources> resourcesProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> appProvider,
      Provider<RxEventBus> rxEventBusProvider,
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DataManager> dataManagerProvider) {
    this.resourcesProvider = resourcesProvider;
    this.gsonProvider = gsonProvider;
    this.appProvider = appProvider;
    this.rxEventBusProvider = rxEventBusProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<TransactionPresenter> create(
      Provider<Resources> resourcesProvider,
      Provider<Gson> gsonProvider,
      Provider<Application> appProvider,
      Provider<RxEventBus> rxEventBusProvider,
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DataManager> dataManagerProvider) {
    return new TransactionPresenter_MembersInjector(
        resourcesProvider,
        gsonProvider,
        appProvider,
        rxEventBusProvider,
        globalSettingProvider,
        dataManagerProvider);
  }

  @Override
  public void injectMembers(TransactionPresenter instance) {
    // Fields are set in the order resources, gson, app, rxEventBus, globalSetting, dataManager. An
    // exception from one provider leaves the earlier fields already set and the later ones
    // untouched.
    injectResources(instance, resourcesProvider.get());
    injectGson(instance, gsonProvider.get());
    injectApp(instance, appProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectResources(TransactionPresenter instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectGson(TransactionPresenter instance, Gson gson) {
    instance.gson = gson;
  }

  /**
   * The Application value lands in the presenter's field named app, not application as in
   * SendMessagePresenter's injector.
   */
  public static void injectApp(TransactionPresenter instance, Application app) {
    instance.app = app;
  }

  public static void injectRxEventBus(TransactionPresenter instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }

  public static void injectGlobalSetting(
      TransactionPresenter instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  /**
   * Each setter overwrites whatever the field held, including with null if a provider returns
   * null.
   */
  public static void injectDataManager(TransactionPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
