/*
 * Injects a DataManager, an RxEventBus and the Application into a PicturePreviewView, fetching
 * each from its Provider only inside injectMembers and assigning it through a matching static
 * setter.
 */
package com.nortetra.api.ui.customviews;

import android.app.Application;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.rxbus.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PicturePreviewView_MembersInjector implements MembersInjector<PicturePreviewView> {
  /**
   * Holding providers instead of values means every injectMembers call asks them again rather than
   * reusing an earlier result.
   */
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<Application> applicationProvider;

  public PicturePreviewView_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> rxEventBusProvider,
      Provider<Application> applicationProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.rxEventBusProvider = rxEventBusProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<PicturePreviewView> create(
      Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> rxEventBusProvider,
      Provider<Application> applicationProvider) {
    return new PicturePreviewView_MembersInjector(dataManagerProvider, rxEventBusProvider, applicationProvider);
  }

  @Override
  public void injectMembers(PicturePreviewView instance) {
    // The three assignments run one after another with no rollback. A failing get() leaves the
    // later fields at whatever values they held before.
    injectDataManager(instance, dataManagerProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  public static void injectDataManager(PicturePreviewView instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectRxEventBus(PicturePreviewView instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }

  public static void injectApplication(PicturePreviewView instance, Application application) {
    instance.application = application;
  }
}
