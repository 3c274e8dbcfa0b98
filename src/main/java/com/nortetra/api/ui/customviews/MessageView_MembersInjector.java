/*
 * Sets four fields of an existing MessageView from Dagger Providers: a download service, a global
 * setting, an upload service and a music manager. The constructor and create only store the
 * providers. Each provider's get() is called again on every injectMembers call, and the static
 * inject methods then write the results straight into the view's fields.
 */
package com.nortetra.api.ui.customviews;

import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.remote.MusicManager;
import com.nortetra.api.data.remote.transfers.DownloadService;
import com.nortetra.api.data.remote.transfers.UploadService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageView_MembersInjector implements MembersInjector<MessageView> {
  /**
   * Providers are held rather than resolved values, so nothing is fetched when the injector is
   * built.
   */
  private final Provider<DownloadService> downloadServiceProvider;

  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<UploadService> uploadServiceProvider;

  private final Provider<MusicManager> musicManagerProvider;

  public MessageView_MembersInjector(Provider<DownloadService> downloadServiceProvider,
      Provider<GlobalSetting> globalSettingProvider,
      Provider<UploadService> uploadServiceProvider,
      Provider<MusicManager> musicManagerProvider) {
    this.downloadServiceProvider = downloadServiceProvider;
    this.globalSettingProvider = globalSettingProvider;
    this.uploadServiceProvider = uploadServiceProvider;
    this.musicManagerProvider = musicManagerProvider;
  }

  public static MembersInjector<MessageView> create(
      Provider<DownloadService> downloadServiceProvider,
      Provider<GlobalSetting> globalSettingProvider,
      Provider<UploadService> uploadServiceProvider,
      Provider<MusicManager> musicManagerProvider) {
    return new MessageView_MembersInjector(downloadServiceProvider, globalSettingProvider, uploadServiceProvider, musicManagerProvider);
  }

  @Override
  public void injectMembers(MessageView instance) {
    // Fields are written in a fixed order: download service, global setting, upload service, then
    // music manager. If a get() throws, the fields before it are already assigned and the ones
    // after it stay unset.
    injectDownloadService(instance, downloadServiceProvider.get());
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectUploadService(instance, uploadServiceProvider.get());
    injectMusicManager(instance, musicManagerProvider.get());
  }

  /**
   * Each static inject method assigns exactly one field with no null check, so other code can set
   * a single dependency without building the injector.
   */
  public static void injectDownloadService(MessageView instance, DownloadService downloadService) {
    instance.downloadService = downloadService;
  }

  public static void injectGlobalSetting(MessageView instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectUploadService(MessageView instance, UploadService uploadService) {
    instance.uploadService = uploadService;
  }

  public static void injectMusicManager(MessageView instance, MusicManager musicManager) {
    instance.musicManager = musicManager;
  }
}
