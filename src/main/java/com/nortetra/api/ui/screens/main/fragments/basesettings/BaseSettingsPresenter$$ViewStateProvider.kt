/*
 * Gives the framework the view-state for BaseSettingsPresenter, building a new
 * BaseSettingsView$$State on each call.
 */
package com.nortetra.api.ui.screens.main.fragments.basesettings

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `BaseSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `BaseSettingsView$$State`()
    }
}
