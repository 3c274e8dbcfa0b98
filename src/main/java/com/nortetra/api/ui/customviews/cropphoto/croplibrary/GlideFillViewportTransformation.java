/*
 * Glide applies transform to each loaded bitmap and uses updateDiskCacheKey, equals and hashCode
 * to tell transformations apart. All three depend on the viewport size, so the same photo loaded
 * for two viewport sizes gives two cached results. The size Glide asks for through outWidth and
 * outHeight is not used; only the viewport decides.
 */
package com.nortetra.api.ui.customviews.cropphoto.croplibrary;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Scales a loaded bitmap so that it just covers the crop viewport, keeping its aspect ratio, e.g.
 * a 4000 x 3000 photo for a 600 x 600 viewport becomes 800 x 600. A viewport of no size leaves
 * the bitmap as it is.
 */
public class GlideFillViewportTransformation extends BitmapTransformation {

    private static final String ID = "com.nortetra.api.ui.customviews.cropphoto.croplibrary.GlideFillViewportTransformation";

    private final int viewportWidth;
    private final int viewportHeight;

    public GlideFillViewportTransformation(int viewportWidth, int viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
    }

    public static BitmapTransformation createUsing(int viewportWidth, int viewportHeight) {
        return new GlideFillViewportTransformation(viewportWidth, viewportHeight);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        // Without this check an empty viewport would give a scale of 0.
        if (viewportWidth <= 0 || viewportHeight <= 0) {
            return source;
        }
        // The larger ratio makes both sides reach the viewport: for 4000 x 3000 into 600 x 600,
        // max(0.15, 0.2) = 0.2.
        float scale = Math.max((float) viewportWidth / source.getWidth(), (float) viewportHeight / source.getHeight());
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        // When rounding gives the same size, the source is returned as it is instead of a scaled
        // copy.
        if (width == source.getWidth() && height == source.getHeight()) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // The eight bytes hold the two 4-byte ints, so each viewport size gives its own key.
        messageDigest.update(ByteBuffer.allocate(8).putInt(viewportWidth).putInt(viewportHeight).array());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideFillViewportTransformation)) {
            return false;
        }
        GlideFillViewportTransformation other = (GlideFillViewportTransformation) o;
        return viewportWidth == other.viewportWidth && viewportHeight == other.viewportHeight;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, so equal instances hash alike.
        return (ID.hashCode() * 31 + viewportWidth) * 31 + viewportHeight;
    }
}
