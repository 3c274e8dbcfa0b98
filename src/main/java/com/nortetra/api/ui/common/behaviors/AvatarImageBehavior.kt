/*
 * Shrinks a circular avatar and moves its top margin as the app bar it depends on collapses.
 * Layout attributes supply the start and final avatar size. The start top margin and the scroll
 * range are captured once, on the first dependency change. Every later change turns the app bar's
 * y into a collapse fraction and rewrites the child's width, height and top margin from those
 * captured values.
 */
package com.nortetra.api.ui.common.behaviors

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View

import com.nortetra.api.R

import de.hdodenhof.circleimageview.CircleImageView

class AvatarImageBehavior(private val mContext: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<CircleImageView>() {
    private var mAvatarMaxSize: Float = 0f
    private var maxScrollDistance: Int = 0
    private val mFinalLeftAvatarPadding: Float
    private var startMargin: Int = 0
    private val finalMargin: Int
    private var mCustomFinalYPosition: Float = 0.toFloat()
    private var mCustomStartXPosition: Float = 0.toFloat()
    private var mCustomStartToolbarPosition: Float = 0.toFloat()
    private var mCustomStartHeight: Float = 0.toFloat()
    private var mCustomFinalHeight: Float = 0.toFloat()

    private var inited: Boolean = false

    /**
     * Looks up the platform's status bar height resource by name, and falls back to 0 when the
     * lookup returns no id.
     */
    val statusBarHeight: Int
        get() {
            var result = 0
            val resourceId = mContext.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = mContext.resources.getDimensionPixelSize(resourceId)
            }
            return result
        }


    init {
        if (attrs != null) {
            // Attributes are read only when attrs is non-null. Otherwise the start and final
            // heights stay 0, so the avatar is laid out at size 0 at every offset.
            val typedArray = mContext.obtainStyledAttributes(attrs, com.nortetra.api.R.styleable.AvatarImageBehavior)
            mCustomFinalYPosition = typedArray.getDimension(com.nortetra.api.R.styleable.AvatarImageBehavior_Avatar_finalYPosition, 0f)
            mCustomStartXPosition = typedArray.getDimension(com.nortetra.api.R.styleable.AvatarImageBehavior_Avatar_startXPosition, 0f)
            mCustomStartToolbarPosition = typedArray.getDimension(com.nortetra.api.R.styleable.AvatarImageBehavior_Avatar_startToolbarPosition, 0f)
            mCustomStartHeight = typedArray.getDimension(com.nortetra.api.R.styleable.AvatarImageBehavior_Avatar_startHeight, 0f)
            mCustomFinalHeight = typedArray.getDimension(com.nortetra.api.R.styleable.AvatarImageBehavior_Avatar_finalHeight, 0f)
            typedArray.recycle()
        }

        init()

        mFinalLeftAvatarPadding = mContext.resources.getDimension(com.nortetra.api.R.dimen.margin_medium)


        finalMargin = mContext.resources.getDimension(R.dimen.margin_small).toInt()
    }

    private fun init() {
        bindDimensions()
    }

    private fun bindDimensions() {
        mAvatarMaxSize = mContext.resources.getDimension(R.dimen.cardview_compat_inset_shadow)
    }

    override fun layoutDependsOn(parent: CoordinatorLayout?,
                                 child: CircleImageView?,
                                 dependency: View?): Boolean {
        // Besides choosing the dependency, this sets the app bar's elevation from margin_mini each
        // time the coordinator asks about an AppBarLayout.
        val isAppBar = dependency is AppBarLayout
        if (isAppBar && dependency != null) {
            dependency.elevation = (mContext.resources.getDimensionPixelOffset(R.dimen.margin_mini)).toFloat()
        }
        return isAppBar
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout?,
                                        child: CircleImageView?,
                                        dependency: View?): Boolean {

        // A null dependency leaves the avatar untouched but still reports a change.
        if (dependency == null) return true


        val appBar = dependency as AppBarLayout

        // Must run before the fraction below, because it fills maxScrollDistance and startMargin
        // on the first call.
        maybeInitProperties(child, appBar)

        val currentOffset = appBar.y

        // The value is 0 when the app bar's y equals the status bar height and falls toward -1 as
        // it scrolls up. With status bar 24, range 200 and y -76: (-76 - 24) / 200 = -0.5.
        var percentage = (currentOffset - statusBarHeight) / maxScrollDistance

        val heightValue = mCustomFinalHeight - mCustomStartHeight

        // size and top margin shrink towards their final values as the app bar collapses
        val leftValue = heightValue * (-percentage)
        // The margin moves from startMargin toward finalMargin. With start 100, final 8 and
        // percentage -0.5: (8 - 100) * 0.5 = -46, giving a top margin of 54.
        val topValue = (finalMargin - startMargin) * (-percentage)
        val params = child!!.layoutParams as CoordinatorLayout.LayoutParams
        // At factor 1 (percentage -1) the size equals mCustomFinalHeight, and at factor 0 it equals
        // mCustomStartHeight. With start 96 and final 40, factor 0.5 gives 96 - 28 = 68. Width and
        // height always match.
        params.width = (mCustomStartHeight + leftValue).toInt()
        params.height = (mCustomStartHeight + leftValue).toInt()

        // Only the top margin is recomputed; the left, right and bottom margins are kept from the
        // current params.
        params.setMargins(params.leftMargin, (startMargin + topValue).toInt(), params.rightMargin, params.bottomMargin)
        child.layoutParams = params

        return true
    }

    /**
     * Runs its body once. Later changes to the child's margin or the app bar's height are not
     * picked up, so the start values stay fixed and repeated updates do not compound. A child
     * without CoordinatorLayout params starts from a margin of 0.
     */
    private fun maybeInitProperties(child: CircleImageView?, dependency: AppBarLayout) {
        if (!inited) {
            startMargin = 0
            if (child?.layoutParams is CoordinatorLayout.LayoutParams)
                startMargin = (child.layoutParams as CoordinatorLayout.LayoutParams).topMargin
            // The scroll range is the app bar's declared layout height minus its minimum height.
            maxScrollDistance = dependency.layoutParams.height - dependency.minimumHeight
            inited = true
        }
    }
}
