/*
 * Helpers for Android views: showing and hiding the soft keyboard, building a timestamped picture
 * path, measuring system bar heights, finding a view by transition name, and animating one view's
 * image onto another. The three transition functions share one flow. getAbsX and getAbsY sum
 * positions up the view tree, and the status bar height is subtracted from the y values. A
 * temporary ImageView is added to the container, and an AnimatorSet moves and scales it toward the
 * finish view. When the set ends, the temporary view is removed. In the clipping variants, the X
 * animator's update listener also changes the crop on the ClippingImageView as the animation
 * plays.
 */
package com.nortetra.api.ui.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Environment
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import com.nortetra.api.ui.customviews.ClippingImageView

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

object AndroidUtil {

    /**
     * A null activity is ignored. A window token is needed to hide the keyboard, so a throwaway
     * View is used as a fallback when nothing has focus.
     */
    fun hideKeyboard(activity: Activity?) {
        if (activity == null) return

        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        val currentFocus = activity.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        val view = currentFocus ?: View(activity)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Asks the input method service to show the keyboard for this view with SHOW_FORCED.
     */
    fun showKeyboard(view: View?) {
        val imm = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }
    /**
     * The view is used only to reach the input method service. toggleSoftInput flips the
     * keyboard's current state, so calling this while the keyboard is visible can hide it.
     */
    fun showForceKeyboard(view: View?) {
        val imm = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * Only builds the path and never creates the file. It returns null only when the missing
     * directory cannot be created.
     */
    fun getOutputMediaFile(): File? {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        val mediaStorageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "nortetra")
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null
            }
        }

        // Create a media file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val mediaFile: File
        // The name has one-second resolution, so two calls within the same second give the same
        // path, for example IMG_ followed by the same date_time and .jpg.
        mediaFile = File(mediaStorageDir.path + File.separator + "IMG_" + timeStamp + ".jpg")

        return mediaFile
    }

    /**
     * Adds the view's x to the x of each ancestor until the next parent is the root view or is not
     * a View. For example, a view at x=10 inside a parent at x=30 whose parent is the root returns
     * 40.
     */
    fun getAbsX(view: View): Float {
        if (view.parent == view.rootView) {
            return view.x
        } else {
            val parent = view.parent as? View
            return if (parent != null) view.x + getAbsX(parent) else view.x
        }
    }

    /**
     * Same climb as getAbsX, summing y instead of x.
     */
    fun getAbsY(view: View): Float {
        if (view.parent == view.rootView) {
            return view.y
        } else {
            val parent = view.parent as? View
            return if (parent != null) view.y + getAbsY(parent) else view.y
        }
    }

    /**
     * Overlays a copy of the image and slides and scales it from the start view's position and
     * size to the finish view's. The finish view is not changed.
     */
    fun transition(startView: View,
                   finishView: View,
                   container: ViewGroup,
                   duration: Int,
                   listener: Animator.AnimatorListener?,
                   updateListener: ValueAnimator.AnimatorUpdateListener? = null) {
        // The height comes from the platform dimen named status_bar_height and stays 0 if that
        // resource is missing.
        val resourceId = startView.context.resources.getIdentifier("status_bar_height", "dimen", "android")
        var heightStatusBar = 0
        if (resourceId > 0) {
            heightStatusBar = startView.context.resources.getDimensionPixelSize(resourceId)
        }

        val startX = getAbsX(startView)
        val startY = getAbsY(startView)
        val finishX = getAbsX(finishView)
        // Both ends are shifted up by the status bar height: the finish here, and the start
        // through view.y below.
        val finishY = getAbsY(finishView) - heightStatusBar

        val view = ImageView(startView.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // The overlay takes the start view's layout width and height, so the scales below are
        // measured against that size.
        view.layoutParams.width = startView.layoutParams.width
        view.layoutParams.height = startView.layoutParams.height
        view.x = startX
        view.y = startY - heightStatusBar
        view.pivotX = (view.width / 2).toFloat()
        view.pivotY = (view.height / 2).toFloat()

        // The start view's drawable and scale type are preferred. The finish view's are used only
        // when the start view is not an ImageView.
        if (startView is ImageView) {
            view.scaleType = startView.scaleType
            view.setImageDrawable(startView.drawable)
        } else {
            if (finishView is ImageView) {
                view.scaleType = finishView.scaleType
                view.setImageDrawable(finishView.drawable)
            }
        }

        // The overlay must be in the container before the set starts, and it is removed only in
        // onAnimationEnd.
        container.addView(view)

        // Ratio of finish size to start size. For example, 200 over 100 gives 2, doubling the
        // overlay.
        val scaleX = finishView.layoutParams.width.toFloat() / startView.layoutParams.width.toFloat()
        val scaleY = finishView.layoutParams.height.toFloat() / startView.layoutParams.height.toFloat()
        val transition = AnimatorSet()
        // Forwards every callback to the caller's optional listener and adds overlay cleanup on
        // end. On AnimatorSet, a cancel is followed by an end callback, so the overlay is removed
        // in that case too.
        transition.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                listener?.onAnimationRepeat(animation)
            }

            // Clears the set's listeners before removing the overlay.
            override fun onAnimationEnd(animation: Animator?) {
                listener?.onAnimationEnd(animation)
                animation?.removeAllListeners()
                container.removeView(view)
            }

            override fun onAnimationCancel(animation: Animator?) {
                listener?.onAnimationCancel(animation)
            }

            override fun onAnimationStart(animation: Animator?) {
                listener?.onAnimationStart(animation)
            }
        })

        // Setting x above stored it as translation, and a single-value ObjectAnimator starts from
        // the property's current value. So this animates from the start position to finishX. Only
        // this animator carries the caller's updateListener.
        val animatorX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, finishX)
        if (updateListener != null) {
            animatorX.addUpdateListener(updateListener)
        }
        // Each play() call adds an independent node, so all four animators start together. The
        // set's interpolator and duration apply to each of them.
        transition.play(animatorX)
        transition.play(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, finishY))
        transition.play(ObjectAnimator.ofFloat(view, View.SCALE_X, scaleX))
        transition.play(ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleY))
        transition.interpolator = LinearOutSlowInInterpolator()
        transition.duration = duration.toLong()
        transition.start()
    }

    /**
     * The overlay starts at the drawable's full intrinsic size, centered on the start view and
     * cropped to it. It then scales down to fit inside the finish view while the crop relaxes to
     * none. On end, the finish view receives the drawable.
     */
    fun transitionWithClippingFromCropToCenter(startView: ImageView,
                                               finishView: ImageView,
                                               container: ViewGroup,
                                               duration: Int,
                                               listener: Animator.AnimatorListener?,
                                               updateListener: ValueAnimator.AnimatorUpdateListener? = null) {

        val resourceId = startView.context.resources.getIdentifier("status_bar_height", "dimen", "android")
        var heightStatusBar = 0
        if (resourceId > 0) {
            heightStatusBar = startView.context.resources.getDimensionPixelSize(resourceId)
        }

        val startX = getAbsX(startView)
        // Unlike transition, the status bar shift is applied to startY here rather than to view.y.
        val startY = getAbsY(startView) - heightStatusBar
        val finishX = getAbsX(finishView)
        val finishY = getAbsY(finishView) - heightStatusBar

        val view = ClippingImageView(startView.context)

        val drawable = startView.drawable
        val transition = AnimatorSet()
        var animatorX: ObjectAnimator? = null
        if (drawable != null) {
            val imageWidth = drawable.intrinsicWidth
            val imageHeight = drawable.intrinsicHeight

            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            view.layoutParams.width = imageWidth
            view.layoutParams.height = imageHeight
            // Centers the full-size image on the start view using integer division. For example, a
            // 400x300 image on a 200x200 view at x=50 gives x = 50 - 100 = -50 and y = startY -
            // 50.
            view.x = startX - ((imageWidth - startView.layoutParams.width) / 2)
            view.y = startY - ((imageHeight - startView.layoutParams.height) / 2)
            view.pivotX = (view.width / 2).toFloat()
            view.pivotY = (view.height / 2).toFloat()

            view.setImageDrawable(drawable)
            view.scaleType = ImageView.ScaleType.CENTER

            container.addView(view)

            // The fit follows the image's height over width. When the ratio is at most the finish
            // view's ratio, the width fills the view; otherwise the height fills it. For example,
            // a 400x300 image has ratio 0.75. In a 300x300 view, 0.75 <= 1, so the image becomes
            // 300x225.
            val ratio = imageHeight.toFloat() / imageWidth.toFloat()
            var finishHeight = 0f
            var finishWidth = 0f

            /**
             * Case where the image is relatively wider than the finish view
             */
            if (ratio <= finishView.layoutParams.height.toFloat() / finishView.layoutParams.width.toFloat()) {
                finishWidth = finishView.layoutParams.width.toFloat()
                finishHeight = finishWidth * ratio
            } else {
                finishHeight = finishView.layoutParams.height.toFloat()
                finishWidth = finishHeight / ratio
            }

            // In the example, scaleX is 300/400 and scaleY is 225/300, both 0.75, so the aspect
            // ratio is kept.
            val scaleX = finishWidth / view.layoutParams.width.toFloat()
            val scaleY = finishHeight / view.layoutParams.height.toFloat()
            // Initial crop is the share of the image outside the start view. For the example, 1 -
            // 200/400 = 0.5 and 1 - 200/300 ≈ 0.33.
            val scaleImageX = 1f - (startView.layoutParams.width.toFloat() / imageWidth.toFloat())
            val scaleImageY = 1f - (startView.layoutParams.height.toFloat() / imageHeight.toFloat())
            view.setImageCrop(scaleImageX, scaleImageY)

            animatorX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, finishX)
            animatorX.addUpdateListener {

                if (it != null) {
                    // Progress is elapsed play time over duration, a linear fraction that ignores
                    // the interpolator. The crop falls from its initial value to 0 as progress
                    // goes from 0 to 1.
                    val progress = it.currentPlayTime.toFloat() / it.duration.toFloat()
                    view.setImageCrop(scaleImageX - (progress * scaleImageX), scaleImageY - (progress * scaleImageY))
                }
            }
            if (updateListener != null) {
                animatorX.addUpdateListener(updateListener)
            }

            transition.play(animatorX)
            // The y target adds half the unused finish height. In the example, (300 - 225) / 2 =
            // 37.5.
            transition.play(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, finishY + ((finishView.layoutParams.height - finishHeight) / 2)))
            transition.play(ObjectAnimator.ofFloat(view, View.SCALE_X, scaleX))
            transition.play(ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleY))
        }

        // With a null drawable, no overlay is added and no animators are played. The empty set is
        // still started with this listener attached.
        transition.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                listener?.onAnimationRepeat(animation)
            }

            override fun onAnimationEnd(animation: Animator?) {
                listener?.onAnimationEnd(animation)
                animation?.removeAllListeners()
                animatorX?.removeAllUpdateListeners()
                // The finish view is handed the overlay's drawable, which is the start view's
                // drawable, before the overlay is removed.
                finishView.setImageDrawable(view.drawable)
                container.removeView(view)
            }

            override fun onAnimationCancel(animation: Animator?) {
                listener?.onAnimationCancel(animation)
            }

            override fun onAnimationStart(animation: Animator?) {
                listener?.onAnimationStart(animation)
            }
        })
        transition.interpolator = LinearOutSlowInInterpolator()
        transition.duration = duration.toLong()
        transition.start()
    }

    /**
     * The reverse of the crop-to-center move. The image starts uncropped at full size around the
     * start view, then scales to cover the finish view while the crop grows to the part that
     * overflows it. Passing resetStartX as true uses 0 as the starting x.
     */
    fun transitionWithClippingFromCenterToCrop(startView: ImageView,
                                               finishView: ImageView,
                                               container: ViewGroup,
                                               duration: Int,
                                               listener: Animator.AnimatorListener?,
                                               resetStartX: Boolean = true,
                                               updateListener: ValueAnimator.AnimatorUpdateListener? = null) {

        val resourceId = startView.context.resources.getIdentifier("status_bar_height", "dimen", "android")
        var heightStatusBar = 0
        if (resourceId > 0) {
            heightStatusBar = startView.context.resources.getDimensionPixelSize(resourceId)
        }

        // The first and last view are resized. I differenciate the X,Y position from the final X,Y position
        val startX = if (resetStartX) 0f else getAbsX(startView)
        // The status bar shift is applied to both y values, as in the crop-to-center variant.
        val startY = getAbsY(startView) - heightStatusBar
        val finishX = getAbsX(finishView)
        val finishY = getAbsY(finishView) - heightStatusBar

        val view = ClippingImageView(startView.context)

        val drawable = startView.drawable
        val transition = AnimatorSet()
        var animatorX: ObjectAnimator? = null
        if (drawable != null) {
            val imageWidth = drawable.intrinsicWidth
            val imageHeight = drawable.intrinsicHeight

            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            view.layoutParams.width = imageWidth
            view.layoutParams.height = imageHeight
            // The start position is always relative to the top, for the startx
            view.x = startX - ((imageWidth - startView.layoutParams.width) / 2)
            view.y = startY - ((imageHeight - startView.layoutParams.height) / 2)
            view.pivotX = (view.width / 2).toFloat()
            view.pivotY = (view.height / 2).toFloat()

            view.setImageDrawable(drawable)
            view.scaleType = ImageView.ScaleType.CENTER

            container.addView(view)

            val ratio = imageHeight.toFloat() / imageWidth.toFloat()
            // The test below holds exactly when the image ratio exceeds the finish view's ratio.
            // In that case the width fills the view and the height overflows; otherwise the height
            // fills the view and the width overflows.
            val ratioFinalView = finishView.layoutParams.height.toFloat() / finishView.layoutParams.width.toFloat()
            var finalHeight = finishView.layoutParams.width * ratio
            var finalWidth = 0f
            // For a 400x300 image (ratio 0.75) into a 300x300 view, finalHeight is 225. Since 225
            // is not greater than 300, the result is 300x400 wide, so the image covers the view.
            if (finalHeight / ratioFinalView > finishView.layoutParams.width) {
                finalWidth = finishView.layoutParams.width.toFloat()
            } else {
                finalHeight = finishView.layoutParams.height.toFloat()
                finalWidth = finishView.layoutParams.height.toFloat() / ratio
            }

            val scaleX = finalWidth / view.layoutParams.width.toFloat()
            val scaleY = finalHeight / view.layoutParams.height.toFloat()
            // Final crop is the overflowing share. In the example, 1 - 300/400 = 0.25 horizontally
            // and 1 - 300/300 = 0 vertically.
            val scaleImageX = 1f - (finishView.layoutParams.width / finalWidth)
            val scaleImageY = 1f - (finishView.layoutParams.height / finalHeight)
            view.setImageCrop(0f, 0f)

            // The x target is centered by half the width difference. In the example, finishX +
            // (300 - 400) / 2 = finishX - 50.
            animatorX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                                               finishX + ((finishView.layoutParams.width - finalWidth) / 2))
            animatorX.addUpdateListener {
                if (it != null) {
                    val progress = it.currentPlayTime.toFloat() / it.duration.toFloat()

                    // The crop grows linearly with elapsed-time progress, from 0 to the final
                    // values.
                    view.setImageCrop(scaleImageX * progress, scaleImageY * progress)
                }
            }
            if (updateListener != null) {
                animatorX.addUpdateListener(updateListener)
            }
            transition.play(animatorX)
            transition.play(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, finishY + ((finishView.layoutParams.height - finalHeight) / 2)))
            transition.play(ObjectAnimator.ofFloat(view, View.SCALE_X, scaleX))
            transition.play(ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleY))
        }

        transition.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                listener?.onAnimationRepeat(animation)
            }

            // Update listeners on the X animator are cleared first, then the set's listeners. The
            // finish view's drawable is left unchanged here.
            override fun onAnimationEnd(animation: Animator?) {
                listener?.onAnimationEnd(animation)
                animatorX?.removeAllUpdateListeners()
                animation?.removeAllListeners()
                container.removeView(view)
            }

            override fun onAnimationCancel(animation: Animator?) {
                listener?.onAnimationCancel(animation)
            }

            override fun onAnimationStart(animation: Animator?) {
                listener?.onAnimationStart(animation)
            }
        })
        transition.interpolator = LinearOutSlowInInterpolator()
        transition.duration = duration.toLong()
        transition.start()
    }

    /**
     * Returns 0 when the context is null or the platform has no status_bar_height dimen.
     */
    fun getStatusBarHeight(context: Context?): Int {
        var result = 0
        val resourceId = context?.applicationContext?.resources?.getIdentifier("status_bar_height", "dimen", "android") ?: 0
        if (resourceId > 0) {
            result = context?.applicationContext?.resources?.getDimensionPixelSize(resourceId) ?: 0
        }
        return result
    }

    /**
     * Same lookup as getStatusBarHeight, using the navigation_bar_height dimen.
     */
    fun getNavigationBarHeight(context: Context?): Int {
        var result = 0
        val resourceId = context?.applicationContext?.resources?.getIdentifier("navigation_bar_height", "dimen", "android") ?: 0
        if (resourceId > 0) {
            result = context?.applicationContext?.resources?.getDimensionPixelSize(resourceId) ?: 0
        }
        return result
    }


    /**
     * Depth-first search that returns the first child in child order whose transition name
     * matches. The group passed in is not itself checked. An empty group, or no match anywhere,
     * returns null.
     */
    fun findViewByTransitionName(transitionName: String, viewGroup: ViewGroup): View? {
        val childCount = viewGroup.childCount
        for (i in 0..childCount - 1) {
            val childAt = viewGroup.getChildAt(i)
            // A matching ViewGroup is returned without searching inside it. Only groups that do
            // not match are descended into.
            if (transitionName == childAt.transitionName) {
                return childAt
            } else if (childAt is ViewGroup) {
                val viewByName = findViewByTransitionName(transitionName, childAt)
                if (viewByName != null) {
                    return viewByName
                }
            }
        }
        return null
    }
}
