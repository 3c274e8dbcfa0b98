/*
 * Sets the App's dataManager field from a Provider. create wraps the provider in an injector, and
 * injectMembers takes one DataManager from it per call and passes it to the static
 * injectDataManager, which can also be called directly with an instance already at hand.
 */
package com.nortetra.api;

import com.nortetra.api.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<DataManager> dataManagerProvider;

  public App_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<App> create(Provider<DataManager> dataManagerProvider) {
    return new App_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // The provider is asked again on every injection, so whether each App gets the same
    // DataManager depends on how that provider is set up.
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectDataManager(App instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
