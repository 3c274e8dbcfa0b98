package com.nortetra.api.ui.screens.main.fragments.mediagroup

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.MediaPackUI

interface MediaGroupView :MvpView {

    /**
     * AddToEndSingle keeps the latest command and replays it when a view reattaches, e.g.
     * after rotation.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setMediaPacks(packs: MutableList<MediaPackUI>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goToDetailMedia(groupName: String, type: Int)

}
