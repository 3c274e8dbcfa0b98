/*
 * Supplies a MessageViewer with a DataManager, an RxEventBus and the Android Application, pulling
 * each from its Dagger Provider only when injectMembers is called. Construction just keeps the
 * three providers, and the static setters do the actual field writes.
 */
package com.nortetra.api.ui.customviews;

import android.app.Application;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.rxbus.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageViewer_MembersInjector implements MembersInjector<MessageViewer> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<Application> applicationProvider;

  public MessageViewer_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> rxEventBusProvider,
      Provider<Application> applicationProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.rxEventBusProvider = rxEventBusProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<MessageViewer> create(Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> rxEventBusProvider,
      Provider<Application> applicationProvider) {
    return new MessageViewer_MembersInjector(dataManagerProvider, rxEventBusProvider, applicationProvider);
  }

  @Override
  public void injectMembers(MessageViewer instance) {
    // Order is data manager, event bus, then application. An exception from any get() leaves the
    // later fields untouched.
    injectDataManager(instance, dataManagerProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  public static void injectDataManager(MessageViewer instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectRxEventBus(MessageViewer instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }

  /**
   * Like the other static setters, this writes the value as given, so passing null leaves the
   * viewer's application field null.
   */
  public static void injectApplication(MessageViewer instance, Application application) {
    instance.application = application;
  }
}
