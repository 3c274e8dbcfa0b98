package com.nortetra.api.ui.screens.login.fragments.sms

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives SmsPresenter a new SmsView$$State as its view state.
 */
class `SmsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SmsView$$State`()
    }
}
