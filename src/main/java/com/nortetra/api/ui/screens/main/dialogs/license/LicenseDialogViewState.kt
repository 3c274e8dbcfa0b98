/*
 * Wraps showProgress and getLicense calls as commands in mViewCommands and forwards each call to
 * every attached view. It then lets AddToEndSingleStrategy keep only the newest command of each
 * kind for replay.
 */
package com.nortetra.api.ui.screens.main.dialogs.license

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class `LicenseDialogView$$State` : MvpViewState<LicenseDialogView>(), LicenseDialogView {
    override fun getLicense(license: String) {
        val showProgressCommand =
            GetLicenseCommand(license)
        mViewCommands.beforeApply(showProgressCommand)

        // With no view attached, it returns before afterApply, so the command stays queued and is
        // applied when a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.getLicense(license)
        }

        mViewCommands.afterApply(showProgressCommand)
    }

    override fun showProgress(show: Boolean, txt: String) {
        val showProgressCommand =
            ShowProgressCommand(show, txt)
        mViewCommands.beforeApply(showProgressCommand)

        // Same early return as in getLicense: a progress change made while detached is replayed on
        // the next attach.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showProgress(show, txt)
        }

        mViewCommands.afterApply(showProgressCommand)
    }

    /**
     * Replays the last progress state onto a view that attaches after the call.
     */
    inner class ShowProgressCommand(val show: Boolean, val txt: String) :
        ViewCommand<LicenseDialogView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LicenseDialogView) {
            view.showProgress(show, txt)
        }
    }

    /**
     * Replays the last license text onto a view that attaches after the call, such as a recreated
     * dialog.
     */
    inner class GetLicenseCommand(val license: String) :
        ViewCommand<LicenseDialogView>("getLicense", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LicenseDialogView) {
            view.getLicense(license)
        }
    }
}
