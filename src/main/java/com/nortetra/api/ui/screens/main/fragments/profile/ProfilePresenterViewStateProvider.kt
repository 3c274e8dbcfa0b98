/*
 * Gives ProfilePresenter its view state by returning a new `ProfileView$$State` on each
 * getViewState call.
 */
package com.nortetra.api.ui.screens.main.fragments.profile

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ProfilePresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfileView$$State`()
    }
}
