/*
 * Implements StickerPackView by queueing each setInnerFragments call as a command, forwarding it
 * to every attached view, and keeping it in the command queue so views attached later receive the
 * same pages.
 */
package com.nortetra.api.ui.screens.main.fragments.stickerpack.stickerpager

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.nortetra.api.data.ui.models.PagerModelUI

class `StickerPackView$$State` : MvpViewState<StickerPackView>(), StickerPackView {

    override fun setInnerFragments(pages: List<PagerModelUI>) {
        var command = SetInnerFragmentsCommand(pages)
        mViewCommands.beforeApply(command)
        // With no attached view the command stays queued and afterApply is skipped; attaching a
        // view replays it.
        if (!mViews.isNullOrEmpty()) {
            for(view in mViews)
                view.setInnerFragments(pages)
            mViewCommands.afterApply(command)
        }
    }

    inner class SetInnerFragmentsCommand internal constructor(@JvmField val pages: List<PagerModelUI>) : ViewCommand<StickerPackView>("setInnerFragments", AddToEndSingleStrategy::class.java) {

        override fun apply(view: StickerPackView) {
            view.setInnerFragments(pages)
        }
    }
}
