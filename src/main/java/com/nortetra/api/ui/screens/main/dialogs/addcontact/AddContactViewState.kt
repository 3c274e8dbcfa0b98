/*
 * Relays AddContactView calls to every attached view and records each one as a command, so a view
 * that attaches later receives the queued commands. Each call wraps its argument in a command and
 * registers it with mViewCommands under that command's strategy. It then forwards the call to the
 * views and lets the strategy finish.
 */
package com.nortetra.api.ui.screens.main.dialogs.addcontact

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.UserUI

class `AddContactView$$State` : MvpViewState<AddContactView>(), AddContactView {

    override fun getUserInfo(userUI: UserUI) {
        val command = GetUserInfoCommand( userUI )
        // Registered before the empty check, so with no view attached the command stays queued and
        // is applied when a view attaches.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.getUserInfo( userUI )
        }

        // Skipped by the early return; for the one-execution strategy, this is where a delivered
        // command is removed.
        mViewCommands.afterApply ( command )
    }

    override fun goToSingleChat(chatUI: ChatUI) {
        val command = GoToSingleChatCommand( chatUI )
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.goToSingleChat( chatUI )
        }

        mViewCommands.afterApply ( command )
    }

    inner class GetUserInfoCommand constructor(val userUI: UserUI) : ViewCommand<AddContactView>(
        "getUserInfo",
        AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: AddContactView) {
            view.getUserInfo( userUI )
        }
    }

    inner class GoToSingleChatCommand constructor(val chatUI: ChatUI) : ViewCommand<AddContactView>( "goToSingleChat", OneExecutionStateStrategy::class.java) {

        override fun apply(view: AddContactView) {
            view.goToSingleChat( chatUI )
        }

    }

}
