/*
 * Records each NewMessageView call as a command in the view-state queue and forwards it to every
 * attached view. Each interface method builds a command object and passes it to
 * mViewCommands.beforeApply, so the queue can apply the command's strategy. It then calls the same
 * method on each view and finishes with afterApply. The inner command classes hold the arguments
 * and replay the call through apply when a view attaches later.
 */
package com.nortetra.api.ui.screens.main.fragments.newmessage

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.ChatUI

class `NewMessageView$$State`: MvpViewState<NewMessageView>(), NewMessageView {
    override fun updateContacts(items: List<BaseAdapterItem>) {
        val command: UpdateContactsCommand = UpdateContactsCommand(items)
        // beforeApply runs before the attach check, so the command is queued under its strategy
        // even with no view attached; with AddToEndSingleStrategy only this latest updateContacts
        // stays queued.
        mViewCommands.beforeApply(command)
        // With no view attached the method returns before afterApply, so the command stays in the
        // queue and is replayed when a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.updateContacts(items)
        }
        // afterApply lets the strategy trim the queue once the views have run the call.
        mViewCommands.afterApply(command)
    }

    override fun getSingleChat(chatUI: ChatUI) {
        val command : GetSingleChatCommand = GetSingleChatCommand(chatUI)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.getSingleChat(chatUI)
        }
        // Under OneExecutionStateStrategy, afterApply drops the command, so a chat that already
        // reached a view is not reopened on re-attach; if no view was attached, the early return
        // keeps it for the next one.
        mViewCommands.afterApply(command)
    }

    override fun onError(error: String) {
        val command: OnErrorCommand = OnErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onError(error)
        }
        mViewCommands.afterApply(command)

    }

    override fun showProgress(show: Boolean) {
        val command : ShowProgressCommand =
            ShowProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showProgress(show)
        }
        mViewCommands.afterApply(command)
    }

    override fun updateOnlineStatus(pos: Int) {
        val command: UpdateOnlineStatusCommand = UpdateOnlineStatusCommand(pos)
        // SkipStrategy does not queue the command, so a position update sent while no view is
        // attached is lost.
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.updateOnlineStatus(pos)
        }
        mViewCommands.afterApply(command)
    }

    override fun onSearchMode(enable: Boolean) {
        val command: OnSearchModeCommand = OnSearchModeCommand(enable)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.onSearchMode(enable)
        }
        mViewCommands.afterApply(command)

    }

    /**
     * The command name and strategy passed to ViewCommand match the interface annotation, so a
     * replay follows the same rule as the live call.
     */
    inner class UpdateContactsCommand(val items: List<BaseAdapterItem>):
        ViewCommand<NewMessageView>("updateContacts", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NewMessageView) {
            view.updateContacts(items)
        }
    }

    inner class GetSingleChatCommand(val chatUI: ChatUI):
        ViewCommand<NewMessageView>("getSingleChat", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewMessageView) {
            view.getSingleChat(chatUI)
        }
    }

    inner class OnErrorCommand(val error : String):
        ViewCommand<NewMessageView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewMessageView) {
            view.onError(error)
        }
    }

    inner class ShowProgressCommand(val show : Boolean):
        ViewCommand<NewMessageView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NewMessageView) {
            view.showProgress(show)
        }
    }

    inner class UpdateOnlineStatusCommand(val pos: Int):
        ViewCommand<NewMessageView>("updateOnlineStatus", SkipStrategy::class.java) {
        override fun apply(view: NewMessageView) {
            view.updateOnlineStatus(pos)
        }
    }

    inner class OnSearchModeCommand(val enable: Boolean):
        ViewCommand<NewMessageView>("onSearchMode", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NewMessageView) {
            view.onSearchMode(enable)
        }
    }
}
