package com.nortetra.api.ui.customviews.cropphoto.croplibrary;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads every image through Glide with one fixed transformation and no caching, so each load reads
 * the source again.
 */
public class GlideBitmapLoader implements BitmapLoader {
    private final RequestManager requestManager;
    private final BitmapTransformation transformation;

    public GlideBitmapLoader(@NonNull RequestManager requestManager,
                             @NonNull BitmapTransformation transformation) {
        this.requestManager = requestManager;
        this.transformation = transformation;
    }

    @Override
    public void load(@Nullable Object model, @NonNull ImageView view) {
        // With both caches bypassed, content that changed at the same model location is read fresh
        // rather than served from a cache.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(transformation);
        // The bitmap request matches the BitmapTransformation applied through the options.
        requestManager.asBitmap()
                .load(model)
                .apply(requestOptions)
                .into(view);
    }

    /**
     * Creates a GlideBitmapLoader using the target CropView and a transformation calculated from
     * the CropView's viewport dimensions. In addition, Glide's disk caches and memory caches will
     * be bypassed.
     *
     * @param view Specifies the target CropView.
     * @return The created GlideBitmapLoader.
     */
    public static BitmapLoader createUsing(@NonNull CropView view) {
        // Glide.with ties the request lifecycle to the CropView's context.
        return createUsing(view, Glide.with(view.getContext()));
    }

    /**
     * Creates a GlideBitmapLoader using the target CropView, a transformation calculated from
     * the CropView's viewport dimensions and the specified RequestManager.
     * In addition, Glide's disk caches and memory caches will be bypassed.
     *
     * @param view Specifies the target CropView.
     * @param glide Specifies how resources are loaded.
     * @return The created GlideBitmapLoader.
     */
    public static BitmapLoader createUsing(@NonNull CropView view,
                                           @NonNull RequestManager glide) {
        // The viewport size is read only once, here. If the CropView's viewport changes later,
        // create a new loader to get a matching transformation.
        return new GlideBitmapLoader(glide, GlideFillViewportTransformation.createUsing(view.getViewportWidth(), view.getViewportHeight()));
    }
}
