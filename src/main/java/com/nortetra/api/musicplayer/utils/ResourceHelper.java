package com.nortetra.api.musicplayer.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;

public class ResourceHelper
{
    /**
     * The theme comes from the application entry of the manifest, so the attribute resolves the
     * same way whichever activity or service context is passed in.
     */
    public static int getThemeColor(Context context, int themeAttributeId, int defaultColorValue) {
        // Reads the color from the application theme, falling back to the default value
        // when the attribute is not set. Returns 0 if the package cannot be found.
        String packageName = context.getPackageName();
        int colorValue = 0;
        try {
            // A separate package context is themed here, so setTheme below leaves the caller's
            // context unchanged.
            Context packageContext = context.createPackageContext(packageName, 0);
            ApplicationInfo applicationInfo =
                    context.getPackageManager().getApplicationInfo(packageName, 0);
            packageContext.setTheme(applicationInfo.theme);
            Resources.Theme theme = packageContext.getTheme();
            TypedArray ta = theme.obtainStyledAttributes(new int[] {themeAttributeId});
            colorValue = ta.getColor(0, defaultColorValue);
            // The typed array must not be read after recycling.
            ta.recycle();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return colorValue;
    }
}
