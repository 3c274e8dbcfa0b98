/*
 * Stands between the presenter and its views: each call becomes a command that its strategy
 * records, that is forwarded to every attached view, and that is then kept or dropped.
 * setMediaPacks keeps its latest command so it can be replayed when a view reattaches, while
 * goToDetailMedia runs only once.
 */
package com.nortetra.api.ui.screens.main.fragments.mediagroup

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.MediaPackUI

open class `MediaGroupView$$State` : MvpViewState<MediaGroupView>(), MediaGroupView {

    override fun setMediaPacks(packs: MutableList<MediaPackUI>) {

        val command = SetMediaPacksCommand(packs)
        mViewCommands.beforeApply(command)

        // If no view is attached, the command stays in the queue from beforeApply and is applied
        // when a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setMediaPacks(packs)
        }

        // After delivery, AddToEndSingle keeps the command, so it is replayed on the next attach.
        mViewCommands.afterApply(command)

    }

    override fun goToDetailMedia(groupName: String, type: Int) {

        val command = GoToDetailMediaCommand(groupName, type)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.goToDetailMedia(groupName, type)
        }

        // OneExecution removes the command here, so a later reattach does not repeat the
        // navigation.
        mViewCommands.afterApply(command)
    }

    inner class SetMediaPacksCommand(val packs: MutableList<MediaPackUI>) : ViewCommand<MediaGroupView>("setMediaPacks", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MediaGroupView) {
            view.setMediaPacks(packs)
        }
    }

    /**
     * The command stores its arguments so the queued navigation can still be applied to a view
     * that was not attached when it was issued.
     */
    inner class GoToDetailMediaCommand(val groupName: String, val type: Int) : ViewCommand<MediaGroupView>("goToDetailMedia", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MediaGroupView) {
            view.goToDetailMedia(groupName, type)
        }
    }
}
