/*
 * Implements ThemeSettingsView by wrapping each call in a command, passing it to every attached
 * view and letting the command queue track it. Both commands use OneExecutionStateStrategy, so a
 * delivered command is not replayed.
 */
package com.nortetra.api.ui.screens.main.fragments.themesettings

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.ThemeExpandableUI

class `ThemeSettingsView$$State` : MvpViewState<ThemeSettingsView>(), ThemeSettingsView {

    override fun update(settings: MutableList<ThemeExpandableUI>) {
        var command = UpdateCommand(settings)
        mViewCommands.beforeApply(command)
        // If no view is attached, afterApply is skipped and the command waits in the queue until a
        // view attaches, e.g. a list pushed while the screen is being rebuilt.
        if (!mViews.isNullOrEmpty()) {
            for(view in mViews)
                view.update(settings)
            mViewCommands.afterApply(command)
        }
    }

    override fun setAutoUpdateWords(enable: Boolean) {
        var command = SetAutoUpdateWordsCommand(enable)
        mViewCommands.beforeApply(command)
        if (!mViews.isNullOrEmpty()) {
            for(view in mViews)
                view.setAutoUpdateWords(enable)
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Stores the settings list for a later apply; JvmField exposes it to Java as a plain field.
     */
    inner class UpdateCommand internal constructor(@JvmField val settings: MutableList<ThemeExpandableUI>) : ViewCommand<ThemeSettingsView>("update", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ThemeSettingsView) {
            view.update(settings)
        }
    }

    inner class SetAutoUpdateWordsCommand internal constructor(@JvmField val enable: Boolean) : ViewCommand<ThemeSettingsView>("setAutoUpdateWords", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ThemeSettingsView) {
            view.setAutoUpdateWords(enable)
        }
    }
}
