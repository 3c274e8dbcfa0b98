/*
 * Draws an image span centred vertically on the text line instead of resting on the baseline. It
 * also reports font metrics scaled so that the line's height equals the drawable's height.
 */
package com.nortetra.api.ui.customviews

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenteredImageSpan(d: Drawable?) : ImageSpan(d) {
    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (drawable == null) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint)
        } else {
            // The canvas is saved and later restored so the translation does not carry over to
            // whatever is drawn after this span.
            canvas.save()
            val metrics = paint.fontMetricsInt
            val width = metrics.descent - metrics.ascent
            // Text centre is y + descent - (descent - ascent) / 2, and half the drawable height is
            // subtracted from it. With ascent -30, descent 10, y 100 and a drawable 20 high, the
            // top is 80 and the centres meet at 90.
            val yPos = y + metrics.descent - width / 2 - (drawable.bounds.bottom - drawable.bounds.top) / 2
            canvas.translate(x, yPos.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable.bounds
        val size = bounds.height().toFloat()
        if (fm != null) {
            val metrics = paint.fontMetricsInt
            val height = metrics.descent - metrics.ascent
            val ratio = size / height
            // Both metrics scale by drawableHeight / fontHeight, keeping their proportion while
            // descent - ascent becomes the drawable height: -30 and 10 with a 20 high drawable
            // become -15 and 5.
            fm.ascent = (metrics.ascent * ratio).toInt()
            fm.descent = (metrics.descent * ratio).toInt()
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        // Width is bounds.right, so a left offset in the bounds adds to the advance.
        return bounds.right
    }
}
