package com.nortetra.api.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.nortetra.api.glide.emojiloader.EmojiModelLoader;
import com.nortetra.api.glide.emojiloader.EmojiResult;

import java.io.InputStream;

/**
 * The app's Glide module: teaches Glide to load an EmojiResult from the assets. Glide finds it
 * through com.bumptech.glide.GeneratedAppGlideModuleImpl.
 */
@GlideModule
public final class NortetraGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.prepend(EmojiResult.class, InputStream.class, new EmojiModelLoader.Factory(context));
    }

    /**
     * No old-style modules are declared in the manifest, so Glide need not look for them.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
