/*
 * Supplies a CropPhotoPresenter with a data manager, global setting and resources taken from three
 * providers. The constructor only stores the providers. injectMembers later pulls one value from
 * each and passes it to the matching static setter, which writes the presenter field directly.
 * Callers holding ready objects can use the setters without any provider.
 */
package com.nortetra.api.ui.screens.login.dialogfragments.cropphoto;

import android.content.res.Resources;

import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CropPhotoPresenter_MembersInjector implements MembersInjector<CropPhotoPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    private final Provider<GlobalSetting> globalSettingProvider;

    private final Provider<Resources> resourcesProvider;

    public CropPhotoPresenter_MembersInjector(Provider<DataManager> dataManagerProvider,
                                              Provider<GlobalSetting> globalSettingProvider, Provider<Resources> resourcesProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.globalSettingProvider = globalSettingProvider;
        this.resourcesProvider = resourcesProvider;
    }

    /**
     * Static entry point equivalent to calling the constructor with the same three providers.
     */
    public static MembersInjector<CropPhotoPresenter> create(Provider<DataManager> dataManagerProvider,
                                                             Provider<GlobalSetting> globalSettingProvider, Provider<Resources> resourcesProvider) {
        return new CropPhotoPresenter_MembersInjector(dataManagerProvider, globalSettingProvider, resourcesProvider);
    }

    @Override
    public void injectMembers(CropPhotoPresenter instance) {
        // One get per provider per call: injecting two presenters with this injector asks each
        // provider twice.
        injectDataManager(instance, dataManagerProvider.get());
        injectGlobalSetting(instance, globalSettingProvider.get());
        injectResources(instance, resourcesProvider.get());
    }

    /**
     * Plain field write with no checks; a later call overwrites any earlier value, and the two
     * setters below behave the same way.
     */
    public static void injectDataManager(CropPhotoPresenter instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }

    public static void injectGlobalSetting(CropPhotoPresenter instance, GlobalSetting globalSetting) {
        instance.globalSetting = globalSetting;
    }

    public static void injectResources(CropPhotoPresenter instance, Resources resources) {
        instance.resources = resources;
    }
}
