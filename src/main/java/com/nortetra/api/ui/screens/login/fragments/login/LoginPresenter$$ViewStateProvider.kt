package com.nortetra.api.ui.screens.login.fragments.login

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives LoginPresenter a new LoginView$$State as its view state.
 */
class `LoginPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `LoginView$$State`()
    }
}
