/*
 * Supplies the presenter's view state as a new MediaPagerView$$State, which records and replays
 * view commands.
 */
package com.nortetra.api.ui.screens.main.fragments.mediapager

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MediaPagerPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `MediaPagerView$$State`()
    }
}
