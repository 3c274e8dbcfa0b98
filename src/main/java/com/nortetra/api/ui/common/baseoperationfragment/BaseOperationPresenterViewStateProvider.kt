/*
 * Gives Moxy the view state for the fragment BaseOperationPresenter, a new
 * BaseOperationView$$State on each call.
 */
package com.nortetra.api.ui.common.baseoperationfragment

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `BaseOperationPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `BaseOperationView$$State`()
    }
}
