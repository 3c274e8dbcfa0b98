/*
 * Places children in left-to-right rows that wrap at the padded width. onMeasure measures each
 * visible child with its margins, wraps rows and sums their heights into the view's size. onLayout
 * repeats the same wrapping over the measured sizes to place each child, so both passes must keep
 * the same rule. The layout-params overrides make every child carry MarginLayoutParams, which both
 * passes cast to.
 */
package com.nortetra.api.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out in rows, left to right, starting a new row when the next child would
 * pass the right padding. Drawing is turned on so that subclasses can paint in onDraw.
 */
open class FlowLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    init {
        setWillNotDraw(false)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // With no width limit every child stays on one row.
        val maxWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight

        var rowWidth = 0
        var rowHeight = 0
        var usedWidth = 0
        var usedHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            // measureChildWithMargins takes this view's padding and the child's margins off the
            // spec, so a child is never measured wider than the row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // The rowWidth > 0 check puts a child wider than the row on a row of its own instead
            // of leaving an empty row, e.g. with maxWidth 100 and children 60 and 50 the second
            // wraps, giving width 60 and height of both rows.
            if (rowWidth > 0 && rowWidth + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, rowWidth)
                usedHeight += rowHeight
                rowWidth = 0
                rowHeight = 0
            }
            rowWidth += childWidth
            rowHeight = Math.max(rowHeight, childHeight)
        }
        // The last row is never closed in the loop, so it is added here.
        usedWidth = Math.max(usedWidth, rowWidth)
        usedHeight += rowHeight

        val width = Math.max(usedWidth + paddingLeft + paddingRight, suggestedMinimumWidth)
        val height = Math.max(usedHeight + paddingTop + paddingBottom, suggestedMinimumHeight)
        // resolveSize keeps the result within an EXACTLY or AT_MOST spec.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    /**
     * x > paddingLeft plays the part of rowWidth > 0 in onMeasure, so the rows break at the same
     * children.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val right = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            if (x > paddingLeft && x + childWidth > right) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            // The child is placed inside its margin box at the row's top.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.measuredWidth, y + lp.topMargin + child.measuredHeight)
            x += childWidth
            rowHeight = Math.max(rowHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
            MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    /**
     * Returning false for other params makes addView convert them through generateLayoutParams(p),
     * so the casts in onMeasure and onLayout hold.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
