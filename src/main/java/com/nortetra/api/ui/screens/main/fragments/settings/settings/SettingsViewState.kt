/*
 * Stands between the settings presenter and its attached views, turning each view call into a
 * command object that is queued, passed to every attached view and then dropped. While no view is
 * attached, the command stays queued, so a view that attaches later still gets it once. The inner
 * command classes keep the call's arguments so that it can be replayed.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.settings

import android.content.Intent
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.BaseAdapterItem

// Moxy resolves the view state class by this generated name
class `SettingsView$$State`() : MvpViewState<SettingsView>(), SettingsView {
    override fun updateSettings(settings: List<BaseAdapterItem>) {
        val command = UpdateSettingsCommand(settings)
        // Queues the command before delivery; under OneExecutionStateStrategy it stays queued
        // until afterApply runs.
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply, so the command is kept and replayed on the next attach
        // instead of being lost.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateSettings(settings)
        }

        // Drops the command once every attached view has run it, so a view that reattaches later
        // does not repeat it.
        mViewCommands.afterApply(command)
    }

    override fun goToSupport(intent: Intent) {
        val command = GoToSupportCommand(intent)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.goToSupport(intent)
        }

        mViewCommands.afterApply(command)
    }

    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.logout()
        }

        mViewCommands.afterApply(command)
    }

    override fun onError(msg: String) {
        val command = OnErrorCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError(msg)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The string names the view method, and the strategy class tells the queue how long to keep
     * the command; apply replays the saved arguments on a view.
     */
    inner class UpdateSettingsCommand(val settings: List<BaseAdapterItem>) :
            ViewCommand<SettingsView>("updateSettings", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SettingsView) {
            view.updateSettings(settings)
        }
    }

    inner class GoToSupportCommand(val intent: Intent) :
            ViewCommand<SettingsView>("goToSupport", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SettingsView) {
            view.goToSupport(intent)
        }
    }

    inner class LogoutCommand : ViewCommand<SettingsView>("logout", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SettingsView) {
            view.logout()
        }
    }

    inner class OnErrorCommand(val msg: String) : ViewCommand<SettingsView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SettingsView) {
            view.onError(msg)
        }
    }
}
