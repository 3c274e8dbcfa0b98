/*
 * Gives the MVP library a new UpdateWordsView state object for each UpdateWordsPresenter it sets
 * up.
 */
package com.nortetra.api.ui.screens.main.dialogs.updatewords

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `UpdateWordsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `UpdateWordsView$$State`()
    }

}
