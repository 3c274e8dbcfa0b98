/*
 * Declares the two updates the presenter sends to the media pager screen. Each keeps only its
 * latest call for replay to a newly attached view.
 */
package com.nortetra.api.ui.screens.main.fragments.mediapager

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.PagerModelUI

interface MediaPagerView : MvpView {

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setInnerFragments(pages: List<PagerModelUI>)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setCheckedCountMedia(count: Int, limit: Int)
}
