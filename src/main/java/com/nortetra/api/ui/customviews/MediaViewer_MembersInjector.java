/*
 * Fills the dataManager field of an already built MediaViewer from a Dagger Provider; the
 * constructor and create only keep the provider, so no DataManager is requested until
 * injectMembers runs.
 */
package com.nortetra.api.ui.customviews;

import com.nortetra.api.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaViewer_MembersInjector implements MembersInjector<MediaViewer> {
  private final Provider<DataManager> dataManagerProvider;

  public MediaViewer_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<MediaViewer> create(Provider<DataManager> dataManagerProvider) {
    return new MediaViewer_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(MediaViewer instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  /**
   * Static so a caller that already holds a DataManager can set the field directly; it assigns
   * whatever is passed, null included.
   */
  public static void injectDataManager(MediaViewer instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
