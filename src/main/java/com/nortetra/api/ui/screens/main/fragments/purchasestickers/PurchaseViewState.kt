/*
 * Implements PurchaseView as a record-and-forward layer. Each call wraps its arguments in a
 * command, hands it to mViewCommands.beforeApply, forwards the call to every attached view and
 * then calls afterApply. The command classes at the end replay a recorded call on a view that
 * attaches later, following the strategy named for that method.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.ProductUI

class `PurchaseView$$State` : MvpViewState<PurchaseView>(), PurchaseView {

    override fun updatePurchase(list: List<ProductUI>) {
        val command = UpdatePurchaseCommand(list)
        mViewCommands.beforeApply(command)

        // With no view attached, the method returns after beforeApply, so the command stays queued
        // and afterApply is skipped. It is applied when a view attaches.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.updatePurchase(list)
        }

        // For the one-execution strategy, afterApply removes the delivered command, so it is not
        // replayed later.
        mViewCommands.afterApply(command)
    }

    override fun showNoItemsView(show: Boolean) {
        // Under AddToEndSingleStrategy, only the newest showNoItemsView command is kept, so a
        // later view sees just the last value.
        val command = ShowNoItemsViewCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showNoItemsView(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun setRefreshEnable(enable: Boolean) {
        val command = SetRefreshEnableCommand(enable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.setRefreshEnable(enable)
        }

        mViewCommands.afterApply(command)
    }

    override fun onRefresh(refresh: Boolean) {
        val command = OnRefreshCommand(refresh)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.onRefresh(refresh)
        }

        mViewCommands.afterApply(command)
    }

    override fun onError(error: String) {
        val command = OnErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.onError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The name and strategy class passed here must match the interface annotation for the same
     * method, so replay follows the same rule as live calls.
     */
    inner class UpdatePurchaseCommand(val list: List<ProductUI>) : ViewCommand<PurchaseView>("updatePurchase", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PurchaseView) {
            view.updatePurchase(list)
        }
    }

    inner class ShowNoItemsViewCommand(val show: Boolean) : ViewCommand<PurchaseView>("showNoItemsView", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PurchaseView) {
            view.showNoItemsView(show)
        }
    }

    inner class SetRefreshEnableCommand(val enable: Boolean) : ViewCommand<PurchaseView>("setRefreshEnable", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PurchaseView) {
            view.setRefreshEnable(enable)
        }
    }

    inner class OnRefreshCommand(val refresh: Boolean) : ViewCommand<PurchaseView>("onRefresh", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PurchaseView) {
            view.onRefresh(refresh)
        }
    }

    /**
     * The error text is captured when the call is made, so a replay shows the string that was
     * resolved at that time.
     */
    inner class OnErrorCommand(val error: String) : ViewCommand<PurchaseView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PurchaseView) {
            view.onError(error)
        }
    }

}
