/*
 * Gives Moxy a fresh WelcomeView$$State, through which WelcomePresenter's viewState calls reach
 * the activity.
 */
package com.nortetra.api.ui.screens.welcome.activities.welcome

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `WelcomePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `WelcomeView$$State`()
    }
}
