/*
 * Supplies the presenter's view state: each getViewState call returns a new ProfileView$$State
 * that records commands for ProfileView.
 */
package com.nortetra.api.ui.screens.login.activities.profile

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `ProfilePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfileView$$State`()
    }
}
