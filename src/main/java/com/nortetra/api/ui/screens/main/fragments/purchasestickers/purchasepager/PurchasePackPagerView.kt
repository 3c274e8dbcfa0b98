/*
 * Declares the one view call the pager presenter makes, handing over the tab pages;
 * AddToEndSingleStrategy keeps only the last such call for replay.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.PagerModelUI

interface PurchasePackPagerView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setInnerFragments(pages: List<PagerModelUI>)
}
