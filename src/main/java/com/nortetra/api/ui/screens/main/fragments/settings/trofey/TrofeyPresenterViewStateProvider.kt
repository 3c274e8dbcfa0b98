/*
 * Supplies Moxy with a fresh TrofeyView$$State, which queues and replays the commands sent to
 * TrofeyView.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.trofey

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `TrofeyPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TrofeyView$$State`()
    }
}
