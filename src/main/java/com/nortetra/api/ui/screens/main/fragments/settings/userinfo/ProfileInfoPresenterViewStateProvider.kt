/*
 * Supplies the presenter's view state as a new ProfileInfoView$$State, through which commands such
 * as initProfileInfo reach the view.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.userinfo

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ProfileInfoPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ProfileInfoView$$State`()
    }
}
