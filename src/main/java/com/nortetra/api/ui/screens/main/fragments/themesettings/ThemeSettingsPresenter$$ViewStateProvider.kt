package com.nortetra.api.ui.screens.main.fragments.themesettings

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives each ThemeSettingsPresenter a new `ThemeSettingsView$$State`, so no two presenters share queued commands.
 */
class `ThemeSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ThemeSettingsView$$State`()
    }
}
