/*
 * Scales, fades and lifts a view as the app bar it depends on collapses. The first dependency
 * change records the start top margin (including the status bar), an end margin of half of it, and
 * the app bar's scroll range. Each change then derives one fraction from the app bar's y. That
 * fraction drives the scale, a stepped alpha and the top margin.
 */
package com.nortetra.api.ui.common.behaviors

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class AvatarViewBehavior(var context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>() {
    private val MEDIUM_TEXT_PERCENTAGE_SIZE = 0.75f
    private val MIN_TEXT_PERCENTAGE_SIZE = 0.55f

    private var maxScrollDistance: Int = 0
    private var mStartMarginTop: Int = 0
    private var mEndMarginTop: Int = 0

    private var inited: Boolean = false

    private val statusBarHeight: Int
        get() {
            var result = 0
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = context.resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

    override fun layoutDependsOn(parent: CoordinatorLayout?, child: View?, dependency: View?) = dependency is AppBarLayout

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val appBar = dependency as AppBarLayout
        maybeInitProperties(child, appBar)
        val currentOffset = appBar.y
        // 0 when the app bar's y equals the status bar height, falling toward -1 as the bar
        // collapses through its scroll range.
        val percentage = (currentOffset - statusBarHeight) / maxScrollDistance
        val topValue = (mStartMarginTop - mEndMarginTop) * percentage

        // The scale runs from 1 when expanded to 0 at full collapse. For example, percentage -0.3
        // gives 0.7.
        val scale = 1 + percentage
        child.scaleX = scale
        child.scaleY = scale

        // There are three bands. Above 0.75 the view is opaque. Between 0.55 and 0.75 the alpha is
        // 0.75 * scale, so 0.7 gives 0.525. Below 0.55 the view is hidden.
        if (scale < MEDIUM_TEXT_PERCENTAGE_SIZE && scale > MIN_TEXT_PERCENTAGE_SIZE) {
            child.alpha = MEDIUM_TEXT_PERCENTAGE_SIZE * scale//TODO fix animation alpha end smooth animation
        } else if (scale < MIN_TEXT_PERCENTAGE_SIZE) {
            child.alpha = 0f
        } else {
            child.alpha = 1f
        }

        val params = child.layoutParams as CoordinatorLayout.LayoutParams
        // The end margin is half the start, so (start - end) * 2 is about the whole start margin.
        // With start 120, percentage -0.5 gives topValue -30 and a margin of 60. Percentage -1
        // brings it to 0.
        params.topMargin = (mStartMarginTop + 2 * topValue).toInt()
        child.layoutParams = params
        return true
    }

    private fun maybeInitProperties(child: View, dependency: AppBarLayout) {
        if (!inited) {
            // Captured once. The status bar height is added to the XML top margin, and the end
            // margin is half the result. The params must be MarginLayoutParams, and later
            // CoordinatorLayout.LayoutParams.
            mStartMarginTop = (child.layoutParams as ViewGroup.MarginLayoutParams).topMargin + statusBarHeight
            mEndMarginTop = (mStartMarginTop * 0.5).toInt()
            maxScrollDistance = dependency.layoutParams.height - dependency.minimumHeight
            inited = true
        }
    }
}
