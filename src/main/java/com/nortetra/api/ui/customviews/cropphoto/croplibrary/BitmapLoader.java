package com.nortetra.api.ui.customviews.cropphoto.croplibrary;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

/**
 * A simple interface for loading bitmaps into an ImageView.
 */
public interface BitmapLoader {
    /**
     * Method responsible for setting the loaded bitmap to the ImageView.
     *
     * @param model Specifies the model to load.
     * @param view Specifies the view where the bitmap should be applied.
     */
    void load(@Nullable Object model, @NonNull ImageView view);
}
