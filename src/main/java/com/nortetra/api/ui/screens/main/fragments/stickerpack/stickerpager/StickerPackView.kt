/*
 * Declares the sticker pack pager's one view command, which receives the page models; only the
 * latest list is kept for replay.
 */
package com.nortetra.api.ui.screens.main.fragments.stickerpack.stickerpager

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.PagerModelUI

interface StickerPackView : MvpView {

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setInnerFragments(pages: List<PagerModelUI>)

}
