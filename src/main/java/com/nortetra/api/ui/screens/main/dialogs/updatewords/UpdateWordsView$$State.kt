/*
 * Queues each showWordUpdateDialog call as a command and forwards it to the attached dialogs. If
 * none is attached, the method returns after queuing so the command can be replayed later. Because
 * of the add-to-end-single strategy, a re-created dialog receives only the newest status, progress
 * and total.
 */
package com.nortetra.api.ui.screens.main.dialogs.updatewords

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class `UpdateWordsView$$State` : MvpViewState<UpdateWordsView>(), UpdateWordsView {

    override fun showWordUpdateDialog(status: Int, progress: Int, total: Int) {
        val cmd = ShowWordUpdateDialogCommand(status, progress, total)
        mViewCommands.beforeApply(cmd)

        if (mViews == null || mViews!!.isEmpty())
            return

        for (v in mViews!!) {
            v.showWordUpdateDialog(status, progress, total)
        }

        mViewCommands.afterApply(cmd)
    }

    /**
     * Only the latest command survives, so after progress 3/20 then 4/20 a reattached view is
     * replayed just 4/20.
     */
    open inner class ShowWordUpdateDialogCommand(val status: Int, val progress: Int, val total: Int)
        : ViewCommand<UpdateWordsView>("showWordUpdateDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: UpdateWordsView) {
            view.showWordUpdateDialog(status, progress, total)
        }
    }

}
