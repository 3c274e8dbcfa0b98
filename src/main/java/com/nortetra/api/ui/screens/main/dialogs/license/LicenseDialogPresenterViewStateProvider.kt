/*
 * Supplies the view state that LicenseDialogPresenter sends its commands through, creating a new
 * LicenseDialogView$$State on each call.
 */
package com.nortetra.api.ui.screens.main.dialogs.license

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `LicenseDialogPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `LicenseDialogView$$State`()
    }
}
