/*
 * Injects a PhotoGalleryAdapter into a PhotoGalleryDialog's photoGalleryAdapter field. The adapter
 * comes either from a provider stored at construction or is passed directly to the static setter.
 */
package com.nortetra.api.ui.screens.login.dialogfragments.photogallery;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoGalleryDialog_MembersInjector implements MembersInjector<PhotoGalleryDialog> {
    private final Provider<PhotoGalleryAdapter> photoGalleryAdapterProvider;

    public PhotoGalleryDialog_MembersInjector(Provider<PhotoGalleryAdapter> photoGalleryAdapterProvider) {
        this.photoGalleryAdapterProvider = photoGalleryAdapterProvider;
    }

    public static MembersInjector<PhotoGalleryDialog> create(Provider<PhotoGalleryAdapter> photoGalleryAdapterProvider) {
        return new PhotoGalleryDialog_MembersInjector(photoGalleryAdapterProvider);
    }

    @Override
    public void injectMembers(PhotoGalleryDialog instance) {
        // The adapter comes from one provider get per call, so whether dialogs share an adapter
        // depends on what that provider returns.
        injectPhotoGalleryAdapter(instance, photoGalleryAdapterProvider.get());
    }

    public static void injectPhotoGalleryAdapter(PhotoGalleryDialog instance, PhotoGalleryAdapter photoGalleryAdapter) {
        instance.photoGalleryAdapter = photoGalleryAdapter;
    }
}
