/*
 * Keeps providers of DataManager, GlobalSetting and DownloadService and writes one value from each
 * into a WordPresenter when injectMembers runs. WordPresenter asks the application component for
 * injection in its init block, which is what makes its lateinit fields readable in
 * onFirstViewAttach; reading one before injection throws.
 */
package com.nortetra.api.ui.screens.test.activities.word;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.remote.transfers.DownloadService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets dataManager, globalSetting and downloadService on WordPresenter by direct field write, so
 * the three fields must stay non-private and in this package.
 */
public final class WordPresenter_MembersInjector implements MembersInjector<WordPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    private final Provider<GlobalSetting> globalSettingProvider;

    private final Provider<DownloadService> downloadServiceProvider;

    /**
     * The providers are only stored; none is read until injectMembers.
     */
    public WordPresenter_MembersInjector(Provider<DataManager> dataManagerProvider,
            Provider<GlobalSetting> globalSettingProvider, Provider<DownloadService> downloadServiceProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.globalSettingProvider = globalSettingProvider;
        this.downloadServiceProvider = downloadServiceProvider;
    }

    public static MembersInjector<WordPresenter> create(Provider<DataManager> dataManagerProvider,
            Provider<GlobalSetting> globalSettingProvider, Provider<DownloadService> downloadServiceProvider) {
        return new WordPresenter_MembersInjector(dataManagerProvider, globalSettingProvider, downloadServiceProvider);
    }

    @Override
    public void injectMembers(WordPresenter instance) {
        // Each provider is asked once per call, in this order. A provider that throws leaves the
        // later fields unset, and touching those lateinit fields then throws.
        injectDataManager(instance, dataManagerProvider.get());
        injectGlobalSetting(instance, globalSettingProvider.get());
        injectDownloadService(instance, downloadServiceProvider.get());
    }

    public static void injectDataManager(WordPresenter instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }

    public static void injectGlobalSetting(WordPresenter instance, GlobalSetting globalSetting) {
        instance.globalSetting = globalSetting;
    }

    public static void injectDownloadService(WordPresenter instance, DownloadService downloadService) {
        instance.downloadService = downloadService;
    }
}
