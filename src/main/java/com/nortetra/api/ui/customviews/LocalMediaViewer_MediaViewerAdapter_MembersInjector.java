/*
 * Implements Dagger's MembersInjector for LocalMediaViewer.MediaViewerAdapter. injectMembers asks
 * the provider for one VideoHelper and assigns it straight to the adapter's videoHelper field,
 * which therefore cannot be private.
 */
package com.nortetra.api.ui.customviews;

import com.nortetra.api.data.VideoHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalMediaViewer_MediaViewerAdapter_MembersInjector implements MembersInjector<LocalMediaViewer.MediaViewerAdapter> {
  private final Provider<VideoHelper> videoHelperProvider;

  public LocalMediaViewer_MediaViewerAdapter_MembersInjector(Provider<VideoHelper> videoHelperProvider) {
    this.videoHelperProvider = videoHelperProvider;
  }

  public static MembersInjector<LocalMediaViewer.MediaViewerAdapter> create(Provider<VideoHelper> videoHelperProvider) {
    return new LocalMediaViewer_MediaViewerAdapter_MembersInjector(videoHelperProvider);
  }

  @Override
  public void injectMembers(LocalMediaViewer.MediaViewerAdapter instance) {
    // The provider is asked once per call, so each injected instance gets whatever that provider
    // returns at that moment.
    injectVideoHelper(instance, videoHelperProvider.get());
  }

  public static void injectVideoHelper(LocalMediaViewer.MediaViewerAdapter instance, VideoHelper videoHelper) {
    instance.videoHelper = videoHelper;
  }
}
