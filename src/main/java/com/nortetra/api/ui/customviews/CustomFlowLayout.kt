/*
 * Flow layout that draws a wavy outline around its children as two copies of one path: one stroked
 * with rounded corners, one filled grey. onDraw rebuilds both paths each pass. It splits the
 * padded size into segments based on minimumWidth and minimumHeight and traces all four sides with
 * relative quadratic curves. Only type RIGHTOUT is drawn, and any other value throws when the view
 * draws.
 */
package com.nortetra.api.ui.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.util.AttributeSet
import com.nortetra.api.ui.extensions.toPx

@SuppressLint("NewApi")

class CustomFlowLayout(context: Context, attrs: AttributeSet?) : FlowLayout(context, attrs) {

    private var contentHeight: Float = 0.toFloat()
    private var contentWidth: Float = 0.toFloat()

    private var type = RIGHTOUT
    private var backgroundMsgColor: Int = 0
    private var strokeColor: Int = 0
    internal var path: Path
    internal var path1: Path
    internal var pe: PathEffect
    internal var p: Paint
    internal var p1: Paint

    init {

        path = Path()
        path1 = Path()
        // Corner rounding applies only to the stroke paint. p1 has no path effect, so the fill
        // follows the unrounded curves.
        pe = CornerPathEffect(30f)
        p = Paint(Paint.ANTI_ALIAS_FLAG)
        p.strokeWidth = toPx(5).toFloat()
        p.style = Paint.Style.STROKE
        p.color = Color.RED
        p.pathEffect = pe
        p1 = Paint(Paint.ANTI_ALIAS_FLAG)
        p1.style = Paint.Style.FILL
        p1.color = Color.GRAY
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun setStrokeColor(strokeColor: Int) {
        this.strokeColor = strokeColor
    }

    fun setBackgroundMsgColor(backgroundMsgColor: Int) {
        this.backgroundMsgColor = backgroundMsgColor
    }

    override fun onDraw(canvas: Canvas) {
        path.reset()
        path1.reset()

        // Both x and y start at half the top padding.
        path.moveTo((paddingTop / 2).toFloat(), (paddingTop / 2).toFloat())
        path1.moveTo((paddingTop / 2).toFloat(), (paddingTop / 2).toFloat())

        // Width subtracts only paddingStart. With width 300, paddingStart 20 and paddingTop 20,
        // the outline runs from x 10 to 290.
        contentHeight = (height - paddingTop).toFloat()
        contentWidth = (width - paddingStart).toFloat()


        // Segment length comes from minimumWidth. If fewer than two fit, minimumWidth / 2.5 is
        // used. With a width of 300 and a minimum of 200: 80, so 3 segments of 100. No minimum
        // gives one segment.
        var horiGapNum = minimumWidth.toFloat()
        if (contentWidth / horiGapNum < 2) {
            horiGapNum = (minimumWidth / 2.5).toFloat()
        }
        var horiNum = if (horiGapNum > 0) (contentWidth / horiGapNum).toInt() else 1
        // A gap wider than the content truncates to 0 and is raised to 1. For example,
        // minimumWidth 1000 on width 300 gives a gap of 400, which becomes 1 segment.
        if (horiNum == 0) horiNum = 1
        val horiGap = contentWidth / horiNum//宽

        var verGapNum = minimumHeight.toFloat()
        // The vertical fallback divides by 2.3. Height 100 with minimumHeight 80 gives about 34.8,
        // so 2 segments of 50.
        if (contentHeight / verGapNum < 2) {
            verGapNum = (minimumHeight / 2.3).toFloat()
        }
        var vertiNum = if (verGapNum > 0) (contentHeight / verGapNum).toInt() else 1
        if (vertiNum == 0) vertiNum = 1

        val vertiGap = contentHeight / vertiNum//高

        // Bulge depth of each top and bottom segment, in px.
        val quadVerti = toPx(20) //higher 的高度

        if (type == RIGHTOUT) {
            for (i in 0..horiNum - 1) {
                // Top edge: each control point sits half a gap ahead and quadVerti up, so every
                // segment arches upward and returns to the same y.
                path.rQuadTo(horiGap / 2, -quadVerti.toFloat(), horiGap, 0f)
            }

            for (i in 0..vertiNum - 1) {
                // Right edge: the control point sits half a gap down and to the right, so each
                // segment bows outward.
                path.rQuadTo(vertiGap / 2, vertiGap / 2, 0f, vertiGap)
            }

            for (i in 0..horiNum - 1) {
                // Bottom runs leftward arching down, and the left side runs upward bowing left.
                // The four sides cancel out, so the path ends at its start.
                path.rQuadTo(-horiGap / 2, quadVerti.toFloat(), -horiGap, 0f)
            }

            for (i in 0..vertiNum - 1) {
                path.rQuadTo(-vertiGap / 2, -vertiGap / 2, 0f, -vertiGap)
            }


            // path1 traces the identical outline for the fill.
            for (i in 0..horiNum - 1) {
                path1.rQuadTo(horiGap / 2, -quadVerti.toFloat(), horiGap, 0f)
            }

            for (i in 0..vertiNum - 1) {
                path1.rQuadTo(vertiGap / 2, vertiGap / 2, 0f, vertiGap)
            }

            for (i in 0..horiNum - 1) {
                path1.rQuadTo(-horiGap / 2, quadVerti.toFloat(), -horiGap, 0f)
            }

            for (i in 0..vertiNum - 1) {
                path1.rQuadTo(-vertiGap / 2, -vertiGap / 2, 0f, -vertiGap)
            }


        } else {
            throw IllegalArgumentException("type is wrong")
        }

        // The fill is drawn after the stroke, so it covers the inner half of the stroke line.
        canvas.drawPath(path, p)
        canvas.drawPath(path1, p1)


    }


    companion object {

        /**
         * This is the only type value onDraw accepts.
         */
        val RIGHTOUT = 1
    }

}
