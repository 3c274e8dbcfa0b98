/*
 * Declares the commands a presenter sends to the chat list screen. The strategy on each method
 * decides whether a call is kept and replayed when a view attaches again, or delivered only once.
 */
package com.nortetra.api.ui.screens.main.fragments.chatlist

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.ui.models.ChatUI

interface ChatListView : MvpView {

    /**
     * AddToEndSingle keeps only the latest call of this command, so a reattached view gets the
     * last chat list again.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateChatList(chatList: List<ChatUI>)

    /**
     * OneExecution commands are delivered once and then dropped, so a reattached view does not see
     * this row update again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateChatEventItem(position : Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(error: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNoActivityView(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressBar(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateUnreadMessageCount(count: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onChat(chatUI: ChatUI)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateSwipeState(pos: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun sendShareMedia(type: MessageType, media: ArrayList<String>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSettingsFragment()
}
