/*
 * Gives the MVP library a new SharedMediaPagerView$$State on every request for this presenter's
 * view state.
 */
package com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SharedMediaPagerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SharedMediaPagerView$$State`()
    }
}
