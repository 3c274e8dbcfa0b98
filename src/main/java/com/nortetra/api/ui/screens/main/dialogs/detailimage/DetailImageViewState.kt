/*
 * Wraps each fillInInfo call in a FillInInfoCommand queued in mViewCommands and forwards the call
 * to every attached view. It then lets the command's strategy decide whether the command stays
 * queued.
 */
package com.nortetra.api.ui.screens.main.dialogs.detailimage

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

class `DetailImageView$$State` : MvpViewState<DetailImageView>(), DetailImageView {
    override fun fillInInfo(url: String, name: String) {
        val fillInInfoCommand = FillInInfoCommand(url, name)
        mViewCommands.beforeApply(fillInInfoCommand)

        // With no view attached, it returns before afterApply, so the queued command waits for the
        // next view that attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.fillInInfo(url, name)
        }

        mViewCommands.afterApply(fillInInfoCommand)
    }

    /**
     * Used when the queue replays the command onto a view that attaches later.
     */
    inner class FillInInfoCommand(val url: String, val name: String) :
        ViewCommand<DetailImageView>("fillInInfo", OneExecutionStateStrategy::class.java) {

        override fun apply(view: DetailImageView) {
            view.fillInInfo(url, name)
        }
    }
}
