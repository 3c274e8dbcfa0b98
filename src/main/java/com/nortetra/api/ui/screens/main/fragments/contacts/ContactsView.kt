/*
 * Declares what the contacts screen can be told by its presenter. Each call carries a state
 * strategy that decides whether the view-state replays it when a view attaches. The contact lists,
 * progress, the empty-activity view and search mode are kept as their latest value. Navigation,
 * errors and search-view toggles run once, and online-status refreshes reach only the views
 * attached at that moment.
 */
package com.nortetra.api.ui.screens.main.fragments.contacts

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.local.localresourse.models.ContactModel
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.UserUI

interface ContactsView : MvpView
{
    // Both sections of the list arrive together, so replaying one stored command restores the
    // whole list, and a newer call replaces the older one.
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateContacts(users: List<UserUI>, noAppUsers: List<ContactModel>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goToSingleChat(chatUI: ChatUI)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goToMainAddContactsDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(error: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(show: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun enableSearchView(enable: Boolean, text: String?)

    @StateStrategyType(SkipStrategy::class)
    fun updateOnlineStatus(pos: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNoActivityView(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onSearchMode(enable: Boolean)
}
