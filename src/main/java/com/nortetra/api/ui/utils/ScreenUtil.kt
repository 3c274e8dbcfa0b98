package com.nortetra.api.ui.utils

import android.content.Context

/**
 * Size of the display in pixels, e.g. 1080 x 1920 on a full HD phone held upright.
 */
object ScreenUtil {

    fun getDisplayWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getDisplayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
