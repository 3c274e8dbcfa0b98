/*
 * Implements TransactionView as Moxy's view state, so a presenter can call it whether or not a
 * real view is attached. Each method wraps its arguments in a command and records it in
 * mViewCommands. It then forwards the call to every attached view. Each command's strategy class
 * decides what stays in the queue. When a view attaches, Moxy replays the queue by calling each
 * stored command's apply on that view.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.TransactionUI

class `TransactionView$$State` : MvpViewState<TransactionView>(), TransactionView {
    override fun updateTrophies(medalList: List<TransactionUI>) {
        val command = UpdateTrophiesCommand(medalList)
        // Recording happens before the empty-view check, so a call made while no view is attached
        // still waits in the queue and is applied on the next attach.
        mViewCommands.beforeApply(command)
        // With no view attached, the method returns before afterApply, so the command is not yet
        // treated as delivered. A one-shot error therefore survives until a view can show it.
        if (mViews == null || mViews.isEmpty()) return
        mViews
            .forEach {
                it.updateTrophies(medalList)
            }
        // afterApply runs after every attached view has received the call. For
        // OneExecutionStateStrategy this step removes the command from the queue.
        mViewCommands.afterApply(command)
    }

    override fun showUpdateProgress(show: Boolean) {
        val command = ShowUpdateProgressCommand(show)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews
            .forEach {
                it.showUpdateProgress(show)
            }
        mViewCommands.afterApply(command)
    }

    override fun onError(error: String) {
        val command = OnErrorCommand(error)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews
            .forEach {
                it.onError(error)
            }
        mViewCommands.afterApply(command)
    }

    override fun showNoItemsView(show: Boolean, transactionUI: TransactionUI?) {
        val command = ShowNoItemsViewCommand(show, transactionUI)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews
            .forEach {
                it.showNoItemsView(show, transactionUI)
            }
        mViewCommands.afterApply(command)
    }

    /**
     * The tag "updateTrophies" lets AddToEndSingleStrategy drop an earlier list command with the
     * same tag, so only the newest list is replayed.
     */
    inner class UpdateTrophiesCommand(val medalList: List<TransactionUI>) : ViewCommand<TransactionView>(
        "updateTrophies",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: TransactionView) {
            view.updateTrophies(medalList)
        }
    }

    inner class ShowUpdateProgressCommand(val show: Boolean) : ViewCommand<TransactionView>(
        "showUpdateProgress",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: TransactionView) {
            view.showUpdateProgress(show)
        }
    }

    /**
     * Unlike the other commands, this one is dropped once applied, so an error is shown at most
     * once for each call.
     */
    inner class OnErrorCommand(val error: String) : ViewCommand<TransactionView>(
        "onError",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: TransactionView) {
            view.onError(error)
        }
    }

    /**
     * The optional transactionUI is stored too, so a replay passes the same item as the original
     * call, null included.
     */
    inner class ShowNoItemsViewCommand(val show: Boolean, val transactionUI: TransactionUI?) : ViewCommand<TransactionView>(
        "showNoItemsView",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: TransactionView) {
            view.showNoItemsView(show, transactionUI)
        }
    }

}
