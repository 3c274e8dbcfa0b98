/*
 * Declares the commands the presenter sends to the download-pack screen. Each command's annotation
 * sets how the view state keeps it. AddToEndSingle commands are stored and replayed to a view that
 * attaches later, keeping only the latest of each. OneExecution commands run once.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.ProductUI
import com.nortetra.api.data.ui.models.StickerUI

interface DownloadPurchaseView: MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateStickers(stickers: List<StickerUI>)

    /**
     * Only the latest product is kept, so a recreated view shows the current paid state.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun initUI(productUI: ProductUI)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setRefreshEnable(enable: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onRefresh(refresh: Boolean)

    /**
     * Errors run once, so they do not show again when a view attaches again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(err: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPicturePreview(show: Boolean, transitionName: String, sourceId: Int, sourceName: String)

}
