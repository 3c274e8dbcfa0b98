/*
 * Declares what a presenter can tell this screen to do: show a list of TransactionUI items, toggle
 * a progress indicator or an empty view, and report an error. Each method's strategy decides
 * whether Moxy replays the call to a view that attaches later.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.TransactionUI

interface TransactionView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateTrophies(medalList: List<TransactionUI>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showUpdateProgress(show: Boolean)

    /**
     * OneExecutionStateStrategy delivers an error message once and then drops it, so a recreated
     * view does not show it again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(error: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNoItemsView(show: Boolean, transactionUI: TransactionUI? = null)
}
