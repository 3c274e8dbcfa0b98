/*
 * Wraps ViewPager so that paging by touch can be switched off. While swipeable is false, both
 * touch handling and interception return false, so dragging never moves between pages.
 */
package com.nortetra.api.ui.customviews

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

//declare a custom ViewPager to avoid dragging scrolling to the list of pages
class LockableViewPager : ViewPager {
    private var swipeable = false

    /**
     * Views created in code start locked, while views inflated with attributes start swipeable.
     */
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        swipeable = true
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (swipeable) {
            super.onTouchEvent(ev)
        } else false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (swipeable) {
            super.onInterceptTouchEvent(ev)
        } else false
    }

    fun setSwipeable(swipeable: Boolean) {
        this.swipeable = swipeable
    }

}
