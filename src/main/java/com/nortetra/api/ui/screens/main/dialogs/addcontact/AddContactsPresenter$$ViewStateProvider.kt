package com.nortetra.api.ui.screens.main.dialogs.addcontact

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives each AddContactsPresenter a new `AddContactView$$State`, so no two presenters share queued commands.
 */
class `AddContactsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `AddContactView$$State`()
    }
}
