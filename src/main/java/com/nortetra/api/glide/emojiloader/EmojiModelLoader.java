/*
 * Lets Glide read an EmojiResult from the app's bundled assets. The Factory, which the app's Glide
 * module registers, takes the application's AssetManager and builds loaders that share it. For
 * each load, buildLoadData pairs the model's key with a new AssetFetcher. Glide calls loadData on
 * that fetcher, decodes the stream it receives, and then calls cleanup, which closes the stream.
 */
package com.nortetra.api.glide.emojiloader;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an EmojiResult from its asset. The cache key is EmojiObjectKey over the URL's cache key,
 * which feeds the disk-cache digest the same bytes a GlideUrl does, so both share one entry.
 */
public class EmojiModelLoader implements ModelLoader<EmojiResult, InputStream> {
    /**
     * This one AssetManager is shared by every fetcher the loader builds.
     */
    private final AssetManager assetManager;

    public EmojiModelLoader(@NonNull AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull EmojiResult model, int width, int height, @NonNull Options options) {
        // The requested width, height and options reach neither the key nor the fetcher, so the
        // asset is always read whole.
        return new LoadData<>(new EmojiObjectKey(model.getUrl().getCacheKey()),
                new AssetFetcher(assetManager, model.getAssetPath()));
    }

    @Override
    public boolean handles(@NonNull EmojiResult model) {
        // Every EmojiResult is accepted, so with this loader prepended Glide tries it first for
        // each such model.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<EmojiResult, InputStream> {
        private final AssetManager assetManager;

        public Factory(@NonNull Context context) {
            // The application context's assets are used, so the factory never holds on to an
            // Activity.
            this.assetManager = context.getApplicationContext().getAssets();
        }

        @NonNull
        @Override
        public ModelLoader<EmojiResult, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Each build makes a new loader, but all of them share the same AssetManager.
            return new EmojiModelLoader(assetManager);
        }

        @Override
        public void teardown() {
        }
    }

    private static class AssetFetcher implements DataFetcher<InputStream> {
        private final AssetManager assetManager;
        private final String assetPath;
        /**
         * Set by loadData and closed by cleanup; it stays null if the open threw or loadData never
         * ran.
         */
        private InputStream stream;

        AssetFetcher(AssetManager assetManager, String assetPath) {
            this.assetManager = assetManager;
            this.assetPath = assetPath;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            try {
                // The priority is ignored; the asset is opened on whichever thread Glide calls
                // loadData from.
                stream = assetManager.open(assetPath);
            } catch (IOException e) {
                // a missing asset fails this load only
                callback.onLoadFailed(e);
                return;
            }
            // The stream is handed over still open; the cleanup that follows closes it.
            callback.onDataReady(stream);
        }

        @Override
        public void cleanup() {
            // The null check covers a failed open, where no stream was ever made.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // nothing left to release
                }
            }
        }

        /**
         * There is nothing to stop, since a stream that was already opened is still closed by
         * cleanup.
         */
        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // LOCAL marks the data as read on the device, which Glide's disk cache strategies take
            // into account when deciding what to store.
            return DataSource.LOCAL;
        }
    }
}
