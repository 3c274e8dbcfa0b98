package com.nortetra.api.glide.emojiloader;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * A picture that ships in the assets and also lives at a URL. Loading it (EmojiModelLoader) reads
 * the asset but files the data in Glide's disk cache under the URL, so a later load of that URL
 * is served from the cache.
 */
public class EmojiResult {
    private final GlideUrl url;
    private final String assetPath;

    public EmojiResult(@NonNull GlideUrl url, @NonNull String assetPath) {
        this.url = url;
        this.assetPath = assetPath;
    }

    @NonNull
    public GlideUrl getUrl() {
        return url;
    }

    @NonNull
    public String getAssetPath() {
        return assetPath;
    }
}
