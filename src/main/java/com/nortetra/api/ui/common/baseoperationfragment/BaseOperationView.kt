/*
 * View contract for the fragment presenter; AddToEndSingle replays only the latest status to a
 * reattached view.
 */
package com.nortetra.api.ui.common.baseoperationfragment

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface BaseOperationView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun connectionStatus(status: Int)
}
