/*
 * Declares the screen's view contract. Each method's strategy decides whether its call is kept and
 * replayed to views that attach later.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.ProductUI

interface PurchaseView : MvpView {

    /**
     * Delivered once and then dropped, so a newly attached view does not receive an older list.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updatePurchase(list: List<ProductUI>)

    /**
     * Only the newest call is kept and replayed to each view that attaches.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showNoItemsView(show: Boolean)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setRefreshEnable(enable: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onRefresh(refresh: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(error: String)

}
