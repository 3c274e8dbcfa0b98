/*
 * Gives Moxy the view state for ProfilePresenter and creates a new ProfileView$$State on each
 * getViewState call.
 */
package com.nortetra.api.ui.screens.main.dialogs.profile

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy looks this class up by name
class `ProfilePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfileView$$State`()
    }
}
