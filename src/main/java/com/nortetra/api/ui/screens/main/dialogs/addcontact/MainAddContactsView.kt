/*
 * Declares the four commands the presenter sends to the add-contacts dialog for changing pages and
 * closing it; each runs once and is then dropped, so reattaching never repeats a page change or a
 * dismissal.
 */
package com.nortetra.api.ui.screens.main.dialogs.addcontact

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface MainAddContactsView : MvpView
{
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onHideDialog()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onAddContactPage()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onSendMessagePage()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onSendMessage()
}
