/*
 * Center-crops a bitmap to the requested size by drawing it through one scale-and-translate matrix
 * onto a bitmap taken from the pool. Equality, the hash and the disk-cache key all come from one
 * fixed ID, so Glide treats every instance as the same transformation.
 */
package com.nortetra.api.glide.transforms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Scales the picture by one matrix so that it covers the whole target and sits in its centre; what
 * overhangs is cut evenly from both sides. A wide flag in a round view keeps its middle.
 */
public class CenterMatrixTransformation extends BitmapTransformation {
    private static final String ID = "com.nortetra.api.glide.transforms.CenterMatrixTransformation";
    /**
     * CHARSET comes from Glide's Key; the bytes are computed once and fed to every digest.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // If the size already matches, the input is returned unchanged and nothing is drawn.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }
        // The larger ratio makes both sides cover the target. Example: a 200x100 source into
        // 100x100 gives ratios 0.5 and 1.0, so the scale is 1.0, and the x offset is (100-200)/2 =
        // -50, cutting 50 pixels from each side.
        float scale = Math.max((float) outWidth / toTransform.getWidth(),
                (float) outHeight / toTransform.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((outWidth - toTransform.getWidth() * scale) / 2f,
                (outHeight - toTransform.getHeight() * scale) / 2f);

        // getConfig can return null, so ARGB_8888 is used in that case.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(outWidth, outHeight, config);
        // Alpha is carried over so that a transparent source is not treated as opaque.
        result.setHasAlpha(toTransform.hasAlpha());
        new Canvas(result).drawBitmap(toTransform, matrix, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // The class holds no state, so any two instances are equal.
        return o instanceof CenterMatrixTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
