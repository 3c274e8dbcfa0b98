package com.nortetra.api.ui.screens.test.activities.word

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives WordPresenter a new WordView$$State as its view state.
 */
class `WordPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `WordView$$State`()
    }
}
