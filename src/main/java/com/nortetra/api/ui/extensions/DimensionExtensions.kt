package com.nortetra.api.ui.extensions

import android.content.res.Resources

/**
 * Converts dp to pixels with the display density, e.g. 96 at 3x density gives 288. No Context is
 * needed, so property initialisers of fragments and adapters can call it.
 */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * The same conversion as [Int.toPx], for callers that write toPx(56).
 */
@JvmName("dpToPx")
fun toPx(dp: Int): Int = dp.toPx()

/**
 * Converts pixels back to dp, e.g. a text dimension read with getDimension before it is given to
 * a textSize setter that treats the value as sp.
 */
fun Int.toDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()
