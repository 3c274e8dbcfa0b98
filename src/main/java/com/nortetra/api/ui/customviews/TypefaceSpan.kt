/*
 * A span that measures and draws its text in a typeface loaded by file name from the app's assets,
 * also turning on subpixel text positioning.
 */
package com.nortetra.api.ui.customviews

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.util.LruCache

class TypefaceSpan(context: Context, typefaceName: String) : MetricAffectingSpan() {

    private val sTypefaceCache = LruCache<String, Typeface>(12)
    private val mTypeface: Typeface?

    init {
        // The cache is consulted first. On a miss the font is loaded through the application
        // context's assets and stored under its name, and the passed context is not kept.
        var typeface = sTypefaceCache.get(typefaceName)
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.applicationContext.assets, typefaceName)
            sTypefaceCache.put(typefaceName, typeface)
        }
        mTypeface = typeface
    }

    /**
     * Measurement and drawing set the same typeface and flag, so line metrics match the glyphs
     * drawn.
     */
    override fun updateMeasureState(p: TextPaint) {
        p.typeface = mTypeface
        p.flags = p.flags or Paint.SUBPIXEL_TEXT_FLAG
    }

    override fun updateDrawState(tp: TextPaint) {
        tp.typeface = mTypeface
        tp.flags = tp.flags or Paint.SUBPIXEL_TEXT_FLAG
    }
}
