/*
 * Moxy view state for BaseOperationView. Each interface call is wrapped as a ViewCommand and
 * recorded through mViewCommands.beforeApply. It is then forwarded to every attached view and
 * passed to afterApply. The command's strategy decides whether it is kept for views that attach
 * later.
 */
package com.nortetra.api.ui.common.baseoperationactivity

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

class `BaseOperationView$$State` : MvpViewState<BaseOperationView>(), BaseOperationView {
    inner class LogoutCommand : ViewCommand<BaseOperationView>("logout", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BaseOperationView) {
            view.logout()
        }

    }

    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)
        // With no view attached, the call returns after beforeApply and skips afterApply, so the
        // recorded command waits for a view to attach.
        if (mViews == null || mViews.isEmpty()) return;
        for (view in mViews) {
            view.logout()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The status is captured in the command so it can be replayed to a later view through apply.
     */
    inner class ConnectionStatusCommand(val status: Int) : ViewCommand<BaseOperationView>("connectionStatus", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BaseOperationView) {
            view.connectionStatus(status)
        }

    }

    override fun connectionStatus(status: Int) {
        val command = ConnectionStatusCommand(status)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return;
        for (view in mViews) {
            view.connectionStatus(status)
        }
        mViewCommands.afterApply(command)
    }
}
