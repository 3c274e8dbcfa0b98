/*
 * Gives MainAddContactsPresenter a new MainAddContactsView$$State as its viewState, the object
 * every presenter call to the view goes through.
 */
package com.nortetra.api.ui.screens.main.dialogs.addcontact

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MainAddContactsPresenter$$ViewStateProvider` : ViewStateProvider() {
     override fun getViewState(): MvpViewState<out MvpView?>? {
        return `MainAddContactsView$$State`()
    }
}
