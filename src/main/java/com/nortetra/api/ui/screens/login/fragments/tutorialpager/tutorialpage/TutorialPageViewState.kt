/*
 * Records and forwards setInfo calls for tutorial page views. Each call becomes a SetInfoCommand
 * that is kept in the command queue and then passed to every attached view, so a view that
 * attaches later still receives the last info.
 */
package com.nortetra.api.ui.screens.login.fragments.tutorialpager.tutorialpage

import android.net.Uri

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class `TutorialPageView$$State` : MvpViewState<TutorialPageView>(), TutorialPageView {

    override fun setInfo(title: Int, text: Int, videoUri: Uri) {
        val command = SetInfoCommand(title, text, videoUri)
        // The command is queued before the empty check, so it is kept even when no view is
        // attached yet.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setInfo(title, text, videoUri)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetInfoCommand constructor(@JvmField val title: Int, @JvmField val text: Int, @JvmField val videoUri: Uri)
        : ViewCommand<TutorialPageView>(
            "setInfo",
            AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: TutorialPageView) {
            view.setInfo(title, text, videoUri)
        }
    }
}
