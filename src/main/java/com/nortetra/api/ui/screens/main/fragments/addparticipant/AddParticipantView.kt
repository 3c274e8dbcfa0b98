/*
 * Declares the calls a presenter makes to the add-participant screen, each annotated with the
 * strategy its queued command follows while the view is detached. AddToEndSingleStrategy keeps
 * only the latest call of that method for replay, OneExecutionStateStrategy delivers once and then
 * drops it, and SkipStrategy never queues. The matching command classes in
 * AddParticipantView$$State use the same strategies.
 */
package com.nortetra.api.ui.screens.main.fragments.addparticipant

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.ParticipantUI
import com.nortetra.api.data.ui.models.UserUI

interface AddParticipantView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateUsers(userList: List<UserUI>)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onShowAddParticipantDialog(show: Boolean, userId: String?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(err: String)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onParticipantAdded(participantUI: ParticipantUI)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(show: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun enableSearchView(isActive: Boolean, query: String?)
    @StateStrategyType(SkipStrategy::class)
    fun updateOnlineStatus(pos: Int)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNoActivityView(show: Boolean)
}
