package com.nortetra.api.ui.screens.main.fragments.sendmessage

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `SendMessagePresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * A new state per presenter, so no two presenters share queued commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `SendMessageView$$State`()
}
