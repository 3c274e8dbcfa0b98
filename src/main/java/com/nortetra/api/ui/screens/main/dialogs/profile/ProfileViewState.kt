/*
 * Moxy view state for ProfileView that records the onFirstAttach command in the command queue and
 * forwards the call to each attached view.
 */
package com.nortetra.api.ui.screens.main.dialogs.profile

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

// Moxy looks this class up by name
class `ProfileView$$State` : MvpViewState<ProfileView>(),
        ProfileView {

    override fun onFirstAttach() {
        val viewCommand = OnFirstAttachCommand()
        this.mViewCommands.beforeApply(viewCommand)
        // afterApply runs only after attached views have received the call, so with no views the
        // command stays queued for OnFirstAttachCommand.apply.
        if (this.mViews != null && !this.mViews.isEmpty()) {
            val iterator = this.mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.onFirstAttach()
            }

            this.mViewCommands.afterApply(viewCommand)
        }
    }


    inner class OnFirstAttachCommand : ViewCommand<ProfileView>("onFirstAttach", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView?) {
            view!!.onFirstAttach()
        }
    }
}
