/*
 * Gives a PhotoGalleryPresenter its data manager and Application from two providers. injectMembers
 * fetches both, data manager first, and writes them through static setters that can also be called
 * alone.
 */
package com.nortetra.api.ui.screens.login.dialogfragments.photogallery;

import android.app.Application;

import com.nortetra.api.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoGalleryPresenter_MembersInjector implements MembersInjector<PhotoGalleryPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    private final Provider<Application> applicationProvider;

    /**
     * Only stores the providers; nothing is fetched until injectMembers.
     */
    public PhotoGalleryPresenter_MembersInjector(Provider<DataManager> dataManagerProvider, Provider<Application> applicationProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.applicationProvider = applicationProvider;
    }

    public static MembersInjector<PhotoGalleryPresenter> create(Provider<DataManager> dataManagerProvider, Provider<Application> applicationProvider) {
        return new PhotoGalleryPresenter_MembersInjector(dataManagerProvider, applicationProvider);
    }

    @Override
    public void injectMembers(PhotoGalleryPresenter instance) {
        injectDataManager(instance, dataManagerProvider.get());
        // The Application provider's value lands in the presenter's field named app, by way of
        // injectApp.
        injectApp(instance, applicationProvider.get());
    }

    public static void injectDataManager(PhotoGalleryPresenter instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }

    /**
     * Direct assignment without a null check; a later call overwrites any earlier value.
     */
    public static void injectApp(PhotoGalleryPresenter instance, Application application) {
        instance.app = application;
    }
}
