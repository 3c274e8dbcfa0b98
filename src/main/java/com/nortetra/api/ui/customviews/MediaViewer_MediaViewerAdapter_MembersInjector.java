/*
 * Implements Dagger's MembersInjector for MediaViewer.MediaViewerAdapter, filling three fields:
 * the video helper, the download service and the upload service. create() and the constructor only
 * hold the providers. Each injectMembers call asks every provider once and assigns the results, in
 * that order, through the static inject methods, which write the fields directly and can also be
 * called on their own.
 */
package com.nortetra.api.ui.customviews;

import com.nortetra.api.data.VideoHelper;
import com.nortetra.api.data.remote.transfers.DownloadService;
import com.nortetra.api.data.remote.transfers.UploadService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaViewer_MediaViewerAdapter_MembersInjector implements MembersInjector<MediaViewer.MediaViewerAdapter> {
  private final Provider<VideoHelper> videoHelperProvider;

  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<UploadService> uploadServiceProvider;

  public MediaViewer_MediaViewerAdapter_MembersInjector(Provider<VideoHelper> videoHelperProvider,
      Provider<DownloadService> downloadServiceProvider,
      Provider<UploadService> uploadServiceProvider) {
    this.videoHelperProvider = videoHelperProvider;
    this.downloadServiceProvider = downloadServiceProvider;
    this.uploadServiceProvider = uploadServiceProvider;
  }

  public static MembersInjector<MediaViewer.MediaViewerAdapter> create(
      Provider<VideoHelper> videoHelperProvider, Provider<DownloadService> downloadServiceProvider,
      Provider<UploadService> uploadServiceProvider) {
    return new MediaViewer_MediaViewerAdapter_MembersInjector(videoHelperProvider, downloadServiceProvider, uploadServiceProvider);
  }

  @Override
  public void injectMembers(MediaViewer.MediaViewerAdapter instance) {
    // The three fields are set one after another; if a provider's get() throws, the fields after
    // it are left unset.
    injectVideoHelper(instance, videoHelperProvider.get());
    injectDownloadService(instance, downloadServiceProvider.get());
    injectUploadService(instance, uploadServiceProvider.get());
  }

  public static void injectVideoHelper(MediaViewer.MediaViewerAdapter instance, VideoHelper videoHelper) {
    instance.videoHelper = videoHelper;
  }

  public static void injectDownloadService(MediaViewer.MediaViewerAdapter instance,
      DownloadService downloadService) {
    instance.downloadService = downloadService;
  }

  public static void injectUploadService(MediaViewer.MediaViewerAdapter instance,
      UploadService uploadService) {
    instance.uploadService = uploadService;
  }
}
