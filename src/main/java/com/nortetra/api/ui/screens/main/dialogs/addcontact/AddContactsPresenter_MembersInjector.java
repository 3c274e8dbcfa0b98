/*
 * Completes an AddContactsPresenter by writing five fields: event bus, data manager, application,
 * global setting and resources. Five Dagger providers are kept in final fields from construction.
 * Each injectMembers call takes one value from every provider in a fixed order and passes it to a
 * matching static setter. The setters only assign, so they can also be called one at a time, for
 * example when only the data manager needs to be set.
 */
package com.nortetra.api.ui.screens.main.dialogs.addcontact;

import android.app.Application;
import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.rxbus.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddContactsPresenter_MembersInjector implements MembersInjector<AddContactsPresenter> {
  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * No provider is read here. Values are only requested when injectMembers runs, so building the
   * injector creates no dependency yet.
   */
  public AddContactsPresenter_MembersInjector(Provider<RxEventBus> rxEventBusProvider,
      Provider<DataManager> dataManagerProvider, Provider<Application> applicationProvider,
      Provider<GlobalSetting> globalSettingProvider, Provider<Resources> resourcesProvider) {  
    this.rxEventBusProvider = rxEventBusProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.applicationProvider = applicationProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<AddContactsPresenter> create(Provider<RxEventBus> rxEventBusProvider, Provider<DataManager> dataManagerProvider, Provider<Application> applicationProvider, Provider<GlobalSetting> globalSettingProvider, Provider<Resources> resourcesProvider) {  
      return new AddContactsPresenter_MembersInjector(rxEventBusProvider, dataManagerProvider, applicationProvider, globalSettingProvider, resourcesProvider);
  }

  @Override
  public void injectMembers(AddContactsPresenter instance) {  
    // Every call asks the providers again, so injecting the same presenter twice overwrites all
    // five fields with whatever the providers return the second time.
    injectRxEventBus(instance, rxEventBusProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectResources(instance, resourcesProvider.get());
  }
  
  public static void injectRxEventBus(AddContactsPresenter instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
  
  public static void injectDataManager(AddContactsPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
  
  public static void injectApplication(AddContactsPresenter instance, Application application) {
    instance.application = application;
  }
  
  /**
   * Like the other setters, this does no null check and keeps only the last value assigned.
   */
  public static void injectGlobalSetting(AddContactsPresenter instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }
  
  public static void injectResources(AddContactsPresenter instance, Resources resources) {
    instance.resources = resources;
  }

}
