/*
 * Declares the commands a presenter sends to the add-contact screen; each annotation picks how the
 * command is replayed to views.
 */
package com.nortetra.api.ui.screens.main.dialogs.addcontact

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.UserUI

interface AddContactView : MvpView {
    /**
     * Only the latest user is kept, and it is replayed to each newly attached view.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun getUserInfo(userUI: UserUI)
    /**
     * Delivered once and then dropped, so the navigation does not repeat when a view reattaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goToSingleChat(chatUI: ChatUI)
}
