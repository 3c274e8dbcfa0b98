/*
 * TextView whose text paint holds a horizontal mirrored gradient that shifts by colorSpeed on
 * every draw. It redraws every 100 ms while visible, so the colours sweep across the text.
 * initPaint builds the gradient from colors and colorSpace and sets it as the paint shader. onDraw
 * moves that shader through a local matrix before the text is drawn.
 */
package com.nortetra.api.ui.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import com.nortetra.api.ui.extensions.toPx

class ChangeColorTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var mLinearGradient: LinearGradient? = null
    private var mMatrix: Matrix? = null
    private var mTranslate: Float = 0.toFloat()
    private var colors = intArrayOf(-0xe44608, -0x5af306)
    var colorSpeed: Float = 0.toFloat()
    var colorSpace: Float = 0.toFloat()

    init {

        // colorSpace only takes effect when initPaint runs again, for example through setColors. A
        // new colorSpeed is used on the next frame.
        colorSpace = toPx(150).toFloat()
        colorSpeed = toPx(15).toFloat()
        mMatrix = Matrix()

        initPaint()
    }

    /**
     * Rebuilds the shader but keeps mTranslate, so the sweep continues from its current offset.
     * LinearGradient rejects fewer than two colours.
     */
    fun setColors(vararg colors: Int) {
        this.colors = colors
        initPaint()
    }

    private fun initPaint() {
        // MIRROR tiling repeats the gradient back and forth beyond colorSpace, so text wider than
        // one band is still covered and shifting shows no hard seam.
        mLinearGradient = LinearGradient(0f, 0f, colorSpace, 0f, colors, null, Shader.TileMode.MIRROR)
        paint.shader = mLinearGradient
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    override fun onDraw(canvas: Canvas) {
        if (mMatrix == null) {
            mMatrix = Matrix()
        }
        // The offset accumulates across frames. Because of mirroring, the visible pattern repeats
        // every 2 * colorSpace of travel.
        mTranslate += colorSpeed
        mMatrix!!.setTranslate(mTranslate, 0f)
        mLinearGradient!!.setLocalMatrix(mMatrix)
        super.onDraw(canvas)
        // The next frame is scheduled only while this view is VISIBLE, so the animation loop stops
        // once it is hidden.
        if (visibility == View.VISIBLE) {
            postInvalidateDelayed(100)
        }
    }
}
