/*
 * Stands between the presenter and its views. Each MediaPagerView call becomes a command object,
 * is stored in mViewCommands, and is then sent to every attached view. With no view attached, the
 * method returns after storing, so the command is replayed when a view attaches. Both commands use
 * AddToEndSingleStrategy, so only the latest call of each kind stays stored.
 */
package com.nortetra.api.ui.screens.main.fragments.mediapager

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.nortetra.api.data.ui.models.PagerModelUI

class `MediaPagerView$$State`: MvpViewState<MediaPagerView>(), MediaPagerView {

    override fun setInnerFragments(pages: List<PagerModelUI>) {
        val setInnerFragmentsCommand = SetInnerFragmentsCommand(pages)
        mViewCommands.beforeApply(setInnerFragmentsCommand)

        // Returning here skips afterApply, and the command is already stored for replay.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setInnerFragments(pages)
        }

        mViewCommands.afterApply(setInnerFragmentsCommand)
    }

    override fun setCheckedCountMedia(count: Int, limit: Int) {
        val setCheckedCountMediaCommand = SetCheckedCountMediaCommand(count, limit)
        mViewCommands.beforeApply(setCheckedCountMediaCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setCheckedCountMedia(count, limit)
        }

        mViewCommands.afterApply(setCheckedCountMediaCommand)
    }

    inner class SetInnerFragmentsCommand(val pages: List<PagerModelUI>) : ViewCommand<MediaPagerView>("setInnerFragments", AddToEndSingleStrategy::class.java) {

        override fun apply(view: MediaPagerView?) {
            // Replays the stored arguments on a view that is being restored.
            view!!.setInnerFragments(pages)
        }
    }

    inner class SetCheckedCountMediaCommand(val count: Int,
                                              val limit: Int) : ViewCommand<MediaPagerView>("setCheckedCountMedia", AddToEndSingleStrategy::class.java) {

        override fun apply(view: MediaPagerView?) {
            view!!.setCheckedCountMedia(count, limit)
        }
    }
}
