/*
 * Gives the MVP library a new AddParticipantView$$State whenever AddParticipantPresenter needs a
 * view state.
 */
package com.nortetra.api.ui.screens.main.fragments.addparticipant

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `AddParticipantPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?> {
        return `AddParticipantView$$State`()
    }

}
