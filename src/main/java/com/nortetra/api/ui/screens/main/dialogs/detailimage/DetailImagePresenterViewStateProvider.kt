/*
 * Supplies the view state that DetailImagePresenter sends its commands through, creating a new
 * DetailImageView$$State on each call.
 */
package com.nortetra.api.ui.screens.main.dialogs.detailimage

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `DetailImagePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `DetailImageView$$State`()
    }
}
