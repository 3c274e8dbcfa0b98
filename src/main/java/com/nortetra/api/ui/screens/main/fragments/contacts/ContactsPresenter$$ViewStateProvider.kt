package com.nortetra.api.ui.screens.main.fragments.contacts

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives each ContactsPresenter a new `ContactsView$$State`, so no two presenters share queued commands.
 */
class `ContactsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ContactsView$$State`()
    }
}
