/*
 * Declares the calls a new-message contacts screen receives from its presenter. Each call carries
 * a Moxy strategy that decides whether it is queued for views that attach later.
 */
package com.nortetra.api.ui.screens.main.fragments.newmessage

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.ChatUI

interface NewMessageView : MvpView {

    /**
     * Only the latest contact list is kept and replayed to a re-attached view.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateContacts(items: List<BaseAdapterItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun getSingleChat(chatUI: ChatUI)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(error: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(show: Boolean)

    /**
     * Not stored, so an online-status change at this adapter position is lost if no view is
     * attached.
     */
    @StateStrategyType(SkipStrategy::class)
    fun updateOnlineStatus(pos: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onSearchMode(enable: Boolean)
}
