package com.nortetra.api.ui.screens.main.fragments.creategroupchat

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives each CreateGroupChatPresenter a new `CreateGroupChatView$$State`, so no two presenters share queued commands.
 */
class `CreateGroupChatPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `CreateGroupChatView$$State`()
    }
}
