/*
 * Records showWordUpdateDialog calls as commands and forwards them to attached MainView instances,
 * so a view that attaches later receives the last requested value.
 */
package com.nortetra.api.ui.screens.main.activities.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class `MainView$$State` : MvpViewState<MainView>(), MainView {

    override fun showWordUpdateDialog(show: Boolean) {
        val command = ShowWordUpdateDialogCommand(show)
        // The command is queued before the empty check, so the request is kept while no view is
        // attached; the single-entry strategy keeps only the newest one.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showWordUpdateDialog(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowWordUpdateDialogCommand constructor(@JvmField val show: Boolean)
        : ViewCommand<MainView>(
            "showWordUpdateDialog",
            AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: MainView) {
            view.showWordUpdateDialog(show)
        }
    }
}
