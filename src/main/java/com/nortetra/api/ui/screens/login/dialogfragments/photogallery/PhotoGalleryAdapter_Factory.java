/*
 * Builds PhotoGalleryAdapter objects from a context provider. get and provideInstance fetch a
 * context and construct a fresh adapter on every call, while newPhotoGalleryAdapter takes a
 * context directly.
 */
package com.nortetra.api.ui.screens.login.dialogfragments.photogallery;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhotoGalleryAdapter_Factory implements Factory<PhotoGalleryAdapter> {
    private final Provider<Context> contextProvider;

    public PhotoGalleryAdapter_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public PhotoGalleryAdapter get() {
        // Nothing is cached here: two calls to get return two distinct adapters.
        return provideInstance(contextProvider);
    }

    public static PhotoGalleryAdapter provideInstance(Provider<Context> contextProvider) {
        return new PhotoGalleryAdapter(contextProvider.get());
    }

    public static PhotoGalleryAdapter_Factory create(Provider<Context> contextProvider) {
        return new PhotoGalleryAdapter_Factory(contextProvider);
    }

    /**
     * Skips the provider entirely, for callers that already hold a Context.
     */
    public static PhotoGalleryAdapter newPhotoGalleryAdapter(Context context) {
        return new PhotoGalleryAdapter(context);
    }
}
