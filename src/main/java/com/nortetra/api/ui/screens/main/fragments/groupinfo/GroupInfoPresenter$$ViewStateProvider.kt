package com.nortetra.api.ui.screens.main.fragments.groupinfo

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives each GroupInfoPresenter a new `GroupInfoView$$State`, so no two presenters share queued commands.
 */
class `GroupInfoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `GroupInfoView$$State`()
    }
}
