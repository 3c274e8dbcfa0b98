/*
 * Supplies the view state for DownloadPurchasePresenter: each getViewState call returns a new
 * `DownloadPurchaseView$$State`, which carries the presenter's viewState calls.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `DownloadPurchasePresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `DownloadPurchaseView$$State`()
    }
}
