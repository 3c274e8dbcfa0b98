/*
 * No-op implementation of every Animator.AnimatorListener callback, so subclasses override only
 * the events they need.
 */
package com.nortetra.api.ui.utils

import android.animation.Animator

open class AnimationListener: Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {

    }

    override fun onAnimationEnd(animation: Animator?) {

    }

    override fun onAnimationCancel(animation: Animator?) {

    }

    override fun onAnimationStart(animation: Animator?) {

    }
}
