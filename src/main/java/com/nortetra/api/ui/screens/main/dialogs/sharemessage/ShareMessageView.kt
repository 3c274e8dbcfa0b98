/*
 * Declares the calls a share-message dialog receives, each tagged with how its state class replays
 * it. Title, checked count and send-button visibility keep only their latest value; the share,
 * item-check and list-update calls run once.
 */
package com.nortetra.api.ui.screens.main.dialogs.sharemessage

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.ChatUI

interface ShareMessageView : MvpView {

    /**
     * Add-to-end-single keeps only the newest call of this method for replay.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setDialogTitle(title: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setCheckedCount(count: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showButtonSend(show: Boolean)

    /**
     * One-execution calls are delivered a single time and are not repeated after the view
     * reattaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onShare(chats: List<ChatUI>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun notifyCheckItem(pos: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateShareChats(items: List<ChatUI>)

}
