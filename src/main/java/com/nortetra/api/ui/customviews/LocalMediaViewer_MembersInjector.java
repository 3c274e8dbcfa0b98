/*
 * Implements Dagger's MembersInjector for LocalMediaViewer. injectMembers asks the provider for
 * one RxEventBus and writes it into the viewer's rxEventBus field. The static injectRxEventBus
 * lets callers set that field directly with a bus they already hold.
 */
package com.nortetra.api.ui.customviews;

import com.nortetra.api.rxbus.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalMediaViewer_MembersInjector implements MembersInjector<LocalMediaViewer> {
  private final Provider<RxEventBus> rxEventBusProvider;

  public LocalMediaViewer_MembersInjector(Provider<RxEventBus> rxEventBusProvider) {
    this.rxEventBusProvider = rxEventBusProvider;
  }

  public static MembersInjector<LocalMediaViewer> create(Provider<RxEventBus> rxEventBusProvider) {
    return new LocalMediaViewer_MembersInjector(rxEventBusProvider);
  }

  @Override
  public void injectMembers(LocalMediaViewer instance) {
    injectRxEventBus(instance, rxEventBusProvider.get());
  }

  public static void injectRxEventBus(LocalMediaViewer instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }
}
