/*
 * Declares the two screen updates the presenter sends. Under AddToEndSingleStrategy only the
 * latest call of each is kept and replayed to a recreated view.
 */
package com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.PagerModelUI

interface SharedMediaPagerView : MvpView{
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setUIElements(chat: ChatUI)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setInnerFragments(pages: List<PagerModelUI>)
}
