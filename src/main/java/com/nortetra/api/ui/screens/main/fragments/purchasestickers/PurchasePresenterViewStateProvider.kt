/*
 * Supplies the presenter's view state as a new PurchaseView$$State, which records and forwards
 * PurchaseView commands.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `PurchasePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `PurchaseView$$State`()
}
