package com.nortetra.api.ui.utils

import android.app.Activity
import android.support.v4.util.Pair
import android.view.View

/**
 * Shared elements for a scene transition between activities. The status bar and navigation bar
 * backgrounds take part, so they are not drawn over by the entering activity; a view that the
 * window does not have is left out rather than passed as null.
 */
object TransitionHelper {

    fun createSafeTransitionParticipants(activity: Activity, includeStatusBar: Boolean): Array<Pair<View, String>> {
        val decor = activity.window.decorView
        val participants = ArrayList<Pair<View, String>>()
        if (includeStatusBar) {
            addNonNullViewToTransitionParticipants(decor.findViewById(android.R.id.statusBarBackground), participants)
        }
        addNonNullViewToTransitionParticipants(decor.findViewById(android.R.id.navigationBarBackground), participants)
        return participants.toTypedArray()
    }

    private fun addNonNullViewToTransitionParticipants(view: View?, participants: MutableList<Pair<View, String>>) {
        if (view == null) return
        participants.add(Pair(view, view.transitionName))
    }
}
