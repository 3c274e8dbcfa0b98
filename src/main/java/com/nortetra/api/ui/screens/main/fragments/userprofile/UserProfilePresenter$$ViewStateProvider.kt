/*
 * Supplies the view-state object the MVP framework uses to queue and replay commands sent to
 * UserProfilePresenter's view.
 */
package com.nortetra.api.ui.screens.main.fragments.userprofile

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `UserProfilePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `UserProfileView$$State`()
    }
}
