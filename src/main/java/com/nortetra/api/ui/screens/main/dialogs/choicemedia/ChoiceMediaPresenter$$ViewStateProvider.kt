/*
 * Supplies the presenter's view state, a new ChoiceMediaView$$State, so that view commands are
 * recorded and replayed.
 */
package com.nortetra.api.ui.screens.main.dialogs.choicemedia

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ChoiceMediaPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ChoiceMediaView$$State`()
}
