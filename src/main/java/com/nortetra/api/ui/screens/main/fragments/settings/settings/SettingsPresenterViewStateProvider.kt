/*
 * Gives the Moxy framework a new SettingsView$$State to act as the view-state object for
 * SettingsPresenter.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.settings

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `SettingsView$$State`()
}
