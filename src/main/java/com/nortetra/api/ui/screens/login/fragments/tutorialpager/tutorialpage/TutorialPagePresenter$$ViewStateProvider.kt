/*
 * Gives Moxy a new TutorialPageView$$State each time it asks for the view state of
 * TutorialPagePresenter.
 */
package com.nortetra.api.ui.screens.login.fragments.tutorialpager.tutorialpage

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `TutorialPagePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TutorialPageView$$State`()
    }
}
