package com.nortetra.api.ui.customviews;

import android.content.Context;

/**
 * Unit conversions for the views of this package that are written in Java.
 */
public class Utils {

    /**
     * Converts dp to pixels with the density of the given context, e.g. 100 at 2x gives 200.
     */
    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
