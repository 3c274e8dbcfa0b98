package com.nortetra.api.ui.screens.main.activities.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives each MainPresenter a new `MainView$$State`, so no two presenters share queued commands.
 */
class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MainView$$State`()
    }
}
