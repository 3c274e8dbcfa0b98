/*
 * Declares the commands SharedMediaPresenter sends to the screen. Each annotation picks the
 * strategy that decides how the view state keeps a command for replay to a view that attaches
 * later.
 */
package com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.MessageUI

interface SharedMediaView : MvpView {
    /**
     * Receives the full accumulated list each time. update is true after updateItems reloads from
     * scratch.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateMedia(list: List<BaseAdapterItem>, update: Boolean = false)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNoItemsView(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setRefreshEnable(enable: Boolean)

    /**
     * Applied once and never replayed, so a recreated view does not get back a refresh state from
     * the command history.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onRefresh(refresh: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showMediaViewer(
        show: Boolean,
        message: MessageUI?,
        transitionName: String,
        listType: List<MessageType>
    )
}
