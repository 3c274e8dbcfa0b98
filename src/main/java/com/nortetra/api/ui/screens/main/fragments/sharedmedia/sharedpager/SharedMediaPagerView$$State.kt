/*
 * Sits between the presenter and any attached SharedMediaPagerView. Each call is wrapped in a
 * command and recorded before it is delivered, so a view that attaches later has the command
 * replayed.
 */
package com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.PagerModelUI

class `SharedMediaPagerView$$State` : MvpViewState<SharedMediaPagerView>(), SharedMediaPagerView {
    override fun setUIElements(chat: ChatUI) {
        val command = SetUIElementsCommand(chat)
        // The command is recorded before the empty check. With no view attached it is kept and the
        // method returns early. AddToEndSingleStrategy keeps only the latest command of each kind.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setUIElements(chat)
        }

        mViewCommands.afterApply(command)
    }

    override fun setInnerFragments(pages: List<PagerModelUI>) {
        val command = SetInnerFragmentsCommand(pages)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setInnerFragments(pages)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each command keeps its argument, so a replay gives a new view the same chat or page list.
     */
    inner class SetUIElementsCommand(val chat: ChatUI) :
        ViewCommand<SharedMediaPagerView>("setUIElements", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SharedMediaPagerView) {
            view.setUIElements(chat)
        }
    }

    inner class SetInnerFragmentsCommand(val pages: List<PagerModelUI>) :
        ViewCommand<SharedMediaPagerView>("setInnerFragments", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SharedMediaPagerView) {
            view.setInnerFragments(pages)
        }
    }
}
