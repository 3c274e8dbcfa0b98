/*
 * Declares the commands a sticker pack presenter sends to its view. The annotations choose how
 * each call is replayed: lasting state, such as the list or the empty placeholder, survives
 * reattachment, while one-off events fire only once.
 */
package com.nortetra.api.ui.screens.main.fragments.stickerpack

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.ProductUI
import com.nortetra.api.data.ui.models.StickerUI

interface StickerPackView : MvpView {

    /**
     * Only the latest call stays queued, so a reattached view sees the current placeholder state;
     * productUI is null when the caller omits it.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNoItemsView(show: Boolean, productUI: ProductUI? = null)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateStickers(stickers: List<StickerUI>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setDeleteMode(enable: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(msg: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setRefreshEnable(enable: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onRefresh(refresh: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onFavoriteSelected(id: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onEmojiSelected(id: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onStickerSelected(id: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun tryToDeleteItem(id: Int)

}
