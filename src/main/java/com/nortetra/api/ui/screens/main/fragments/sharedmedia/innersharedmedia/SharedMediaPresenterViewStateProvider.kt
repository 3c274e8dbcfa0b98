/*
 * Gives the MVP library a new SharedMediaView$$State to record and replay SharedMediaPresenter's
 * view commands.
 */
package com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SharedMediaPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SharedMediaView$$State`()
    }

}
