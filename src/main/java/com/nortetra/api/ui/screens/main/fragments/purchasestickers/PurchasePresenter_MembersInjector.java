/*
 * Fills four fields of an existing PurchasePresenter, namely resources, application, dataManager
 * and rxEventBus, from providers stored at construction. injectMembers fetches each value once and
 * hands it to a static setter that only assigns the reference. The constructor, create and
 * injectMembers all use the order resources, application, data manager, event bus. The fields are
 * declared in a different order.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers;

import android.app.Application;
import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.rxbus.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchasePresenter_MembersInjector implements MembersInjector<PurchasePresenter> {
  private final Provider<Application> applicationProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  /**
   * Parameter order differs from field order, so the body assigns by name. Adding a dependency
   * takes a field, a parameter here and in create, a static setter, and a line in injectMembers.
   */
  public PurchasePresenter_MembersInjector(Provider<Resources> resourcesProvider,
      Provider<Application> applicationProvider, Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    this.applicationProvider = applicationProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.resourcesProvider = resourcesProvider;
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<PurchasePresenter> create(Provider<Resources> resourcesProvider,
      Provider<Application> applicationProvider, Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> rxEventBusProvider) {
    return new PurchasePresenter_MembersInjector(resourcesProvider, applicationProvider,
        dataManagerProvider, rxEventBusProvider);
  }

  /**
   * If any get throws, the fields set before it keep their new values and the later ones stay as
   * they were.
   */
  @Override
  public void injectMembers(PurchasePresenter instance) {
    injectResources(instance, resourcesProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  /**
   * The static setters can also be called without the injector by code that already holds the
   * values.
   */
  public static void injectResources(PurchasePresenter instance, Resources resources) {
    instance.resources = resources;
  }

  public static void injectApplication(PurchasePresenter instance, Application application) {
    instance.application = application;
  }

  public static void injectDataManager(PurchasePresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectRxEventBus(PurchasePresenter instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
