/*
 * Records and replays settings-screen view calls for Moxy. Each BaseSettingsView method wraps its
 * arguments in a ViewCommand and hands it to mViewCommands so its strategy can queue it. It then
 * forwards the call to every attached view and marks the command applied. The command classes keep
 * the arguments so the queue can run them again on a view that attaches later. updateList,
 * showToolbarMenu and setPageName use AddToEndSingleStrategy and exit uses
 * OneExecutionStateStrategy, matching the annotations on the interface.
 */
package com.nortetra.api.ui.screens.main.fragments.basesettings

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.SettingUI

class `BaseSettingsView$$State` : MvpViewState<BaseSettingsView>(), BaseSettingsView {
    override fun updateList(list: List<SettingUI>) {
        val command = UpdateListCommand(list)
        mViewCommands.beforeApply(command)
        // With no view attached the method returns before afterApply, so the command stays only in
        // the queue and reaches a view when one attaches; beforeApply must run first or the
        // command would be lost.
        if (mViews == null || mViews!!.isEmpty()) return
        for (view in mViews!!) {
            view!!.updateList(list)
        }
        mViewCommands.afterApply(command)
    }

    override fun exit() {
        val command = ExitCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (view in mViews!!) {
            view!!.exit()
        }
        mViewCommands.afterApply(command)
    }

    override fun showToolbarMenu(show: Boolean) {
        val command = ShowToolbarMenuCommand(show)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (view in mViews!!) {
            view!!.showToolbarMenu(show)
        }
        mViewCommands.afterApply(command)
    }

    override fun setPageName(name: String) {
        val command = SetPageNameCommand(name)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews!!.isEmpty()) return
        for (view in mViews!!) {
            view!!.setPageName(name)
        }
        mViewCommands.afterApply(command)
    }

    inner class SetPageNameCommand internal constructor(val name: String) : ViewCommand<BaseSettingsView>("setPageName", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BaseSettingsView) {
            view.setPageName(name)
        }
    }

    inner class ShowToolbarMenuCommand internal constructor(val show: Boolean) : ViewCommand<BaseSettingsView>("showToolbarMenu", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BaseSettingsView) {
            view.showToolbarMenu(show)
        }
    }

    /**
     * Under OneExecutionStateStrategy this command leaves the queue once applied, so a view that
     * reattaches after exit does not exit again.
     */
    inner class ExitCommand internal constructor() : ViewCommand<BaseSettingsView>("exit", OneExecutionStateStrategy::class.java) {
        override fun apply(view: BaseSettingsView) {
            view.exit()
        }
    }

    inner class UpdateListCommand internal constructor(val list: List<SettingUI>) : ViewCommand<BaseSettingsView>("updateList", AddToEndSingleStrategy::class.java) {
        override fun apply(view: BaseSettingsView) {
            view.updateList(list)
        }
    }
}
