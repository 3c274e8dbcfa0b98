/*
 * Gives Moxy a new TutorialPagerView$$State each time it asks for the view state of
 * TutorialPagerPresenter.
 */
package com.nortetra.api.ui.screens.login.fragments.tutorialpager

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `TutorialPagerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TutorialPagerView$$State`()
    }
}
