/*
 * Supplies a MediaAttachmentPresenter with its data manager, event bus and resources after
 * construction. The constructor only stores three providers; injectMembers resolves each one in
 * turn and passes the value to a static setter that writes the corresponding field. Each setter is
 * public and static, so one dependency can be swapped in by hand without going through the
 * providers.
 */
package com.nortetra.api.ui.screens.main.fragments.mediaattachment;

import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.rxbus.RxEventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaAttachmentPresenter_MembersInjector implements MembersInjector<MediaAttachmentPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<RxEventBus> rxEventBusProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * Stores providers rather than resolved values; resolution is deferred until injectMembers.
   */
  public MediaAttachmentPresenter_MembersInjector(Provider<DataManager> dataManagerProvider,
      Provider<RxEventBus> rxEventBusProvider, Provider<Resources> resourcesProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.rxEventBusProvider = rxEventBusProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<MediaAttachmentPresenter> create(
      Provider<DataManager> dataManagerProvider, Provider<RxEventBus> rxEventBusProvider,
      Provider<Resources> resourcesProvider) {
    return new MediaAttachmentPresenter_MembersInjector(dataManagerProvider, rxEventBusProvider, resourcesProvider);
  }

  @Override
  public void injectMembers(MediaAttachmentPresenter instance) {
    // Runs in a set sequence, dataManager, rxEventBus, resources; a provider that throws leaves
    // the earlier fields assigned and the later ones untouched.
    injectDataManager(instance, dataManagerProvider.get());
    injectRxEventBus(instance, rxEventBusProvider.get());
    injectResources(instance, resourcesProvider.get());
  }

  public static void injectDataManager(MediaAttachmentPresenter instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectRxEventBus(MediaAttachmentPresenter instance, RxEventBus rxEventBus) {
    instance.rxEventBus = rxEventBus;
  }

  /**
   * Plain field assignment with no null check, so the presenter receives exactly what was passed.
   */
  public static void injectResources(MediaAttachmentPresenter instance, Resources resources) {
    instance.resources = resources;
  }
}
