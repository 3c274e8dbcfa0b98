package com.nortetra.api.ui.screens.main.fragments.newmessage

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives each NewMessagePresenter a new `NewMessageView$$State`, so no two presenters share queued commands.
 */
class `NewMessagePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `NewMessageView$$State`()
    }
}
