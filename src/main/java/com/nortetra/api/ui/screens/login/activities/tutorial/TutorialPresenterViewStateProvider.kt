/*
 * Supplies TutorialPresenter's view state: each getViewState call returns a new
 * TutorialView$$State instance.
 */
package com.nortetra.api.ui.screens.login.activities.tutorial

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `TutorialPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TutorialView$$State`()
    }
}
