/*
 * Supplies a new PurchasePackPagerView$$State whenever the presenter needs a view state, so the
 * presenter's view calls are recorded and replayed.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `PurchaseStickerPackPagerPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `PurchasePackPagerView$$State`()
}
