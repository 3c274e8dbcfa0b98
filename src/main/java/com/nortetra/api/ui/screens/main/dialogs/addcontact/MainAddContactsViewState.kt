/*
 * Stands between MainAddContactsPresenter and the dialog: each of the four methods creates a
 * command with no arguments, registers it, calls the same method on every attached view, then
 * reports it applied. All four use the one-execution strategy, so a command stays in mViewCommands
 * only until it reaches a view once.
 */
package com.nortetra.api.ui.screens.main.dialogs.addcontact

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

class `MainAddContactsView$$State` : MvpViewState<MainAddContactsView>(), MainAddContactsView {

    override fun onHideDialog() {
        val command = OnHideDialogCommand()
        // Queued before the view check; if no view is attached the method returns here, and the
        // command is applied when a view attaches.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onHideDialog()
        }

        // Reached only after delivery; this lets the one-execution strategy drop the command so it
        // is not replayed.
        mViewCommands.afterApply ( command )
    }

    override fun onAddContactPage() {
        val command = OnAddContactPageCommand()
        // Same order as onHideDialog: queue the command, deliver it, then drop it once applied.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onAddContactPage()
        }

        mViewCommands.afterApply ( command )
    }

    override fun onSendMessagePage() {
        val command = OnSendMessagePageCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onSendMessagePage()
        }

        mViewCommands.afterApply ( command )
    }

    override fun onSendMessage() {
        val command = OnSendMessageCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onSendMessage()
        }

        mViewCommands.afterApply ( command )
    }

    /**
     * The tag and strategy given here decide how mViewCommands treats this command; they mirror
     * the annotation on onHideDialog.
     */
    inner class OnHideDialogCommand constructor() : ViewCommand<MainAddContactsView>("onHideDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainAddContactsView) {
            view.onHideDialog()
        }
    }

    inner class OnAddContactPageCommand constructor() : ViewCommand<MainAddContactsView>(
        "onAddContactPage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MainAddContactsView) {
            view.onAddContactPage()
        }
    }

    inner class OnSendMessagePageCommand constructor() : ViewCommand<MainAddContactsView>(
        "onSendMessagePage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MainAddContactsView) {
            view.onSendMessagePage()
        }
    }

    inner class OnSendMessageCommand constructor() : ViewCommand<MainAddContactsView>(
        "onSendMessage",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: MainAddContactsView) {
            view.onSendMessage()
        }
    }
}
