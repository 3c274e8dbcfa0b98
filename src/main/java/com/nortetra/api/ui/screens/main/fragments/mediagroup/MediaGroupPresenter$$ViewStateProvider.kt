/*
 * Gives the presenter a new MediaGroupView$$State, which records view commands and forwards them
 * to attached views.
 */
package com.nortetra.api.ui.screens.main.fragments.mediagroup

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `MediaGroupPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `MediaGroupView$$State`()
    }

}
