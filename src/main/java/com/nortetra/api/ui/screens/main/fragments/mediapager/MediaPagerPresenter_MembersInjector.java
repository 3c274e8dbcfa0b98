/*
 * Gives a MediaPagerPresenter its event bus and resources after the presenter has been
 * constructed. Two providers are captured up front; injectMembers resolves them and passes each
 * value to its static setter, which assigns the field. Either setter can be called alone to set
 * one dependency without the providers.
 */
package com.nortetra.api.ui.screens.main.fragments.mediapager;

import android.content.res.Resources;

import com.nortetra.api.rxbus.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaPagerPresenter_MembersInjector implements MembersInjector<MediaPagerPresenter> {
  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * Only saves the providers; no values are fetched at this point.
   */
  public MediaPagerPresenter_MembersInjector(Provider<RxEventBus> rxEventBusProvider,
      Provider<Resources> resourcesProvider) {
    this.rxEventBusProvider = rxEventBusProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<MediaPagerPresenter> create(Provider<RxEventBus> rxEventBusProvider,
      Provider<Resources> resourcesProvider) {
    return new MediaPagerPresenter_MembersInjector(rxEventBusProvider, resourcesProvider);
  }

  @Override
  public void injectMembers(MediaPagerPresenter instance) {
    // Event bus is assigned before resources; if the event bus provider throws, resources is never
    // set.
    injectRxEventBus(instance, rxEventBusProvider.get());
    injectResources(instance, resourcesProvider.get());
  }

  public static void injectRxEventBus(MediaPagerPresenter instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }

  /**
   * Stores the argument as given, null included.
   */
  public static void injectResources(MediaPagerPresenter instance, Resources resources) {
    instance.resources = resources;
  }
}
