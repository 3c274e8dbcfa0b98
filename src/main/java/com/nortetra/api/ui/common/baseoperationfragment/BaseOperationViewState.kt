/*
 * Moxy view state that records each connectionStatus call as a ConnectionStatusCommand, forwards
 * it to every attached view and then reports it to afterApply.
 */
package com.nortetra.api.ui.common.baseoperationfragment

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class `BaseOperationView$$State` : MvpViewState<BaseOperationView>(), BaseOperationView {
    inner class ConnectionStatusCommand(val status: Int) : ViewCommand<BaseOperationView>("connectionStatus", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BaseOperationView) {
            view.connectionStatus(status)
        }

    }

    override fun connectionStatus(status: Int) {
        val command = ConnectionStatusCommand(status)
        mViewCommands.beforeApply(command)
        // With no view attached, the call returns before afterApply, and the recorded command is
        // applied when a view attaches.
        if (mViews == null || mViews.isEmpty()) return;
        for (view in mViews) {
            view.connectionStatus(status)
        }
        mViewCommands.afterApply(command)
    }
}
