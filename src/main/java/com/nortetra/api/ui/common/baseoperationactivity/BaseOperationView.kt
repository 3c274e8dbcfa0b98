/*
 * View contract for the activity presenter, whose Moxy state strategies decide what is replayed to
 * views that attach later.
 */
package com.nortetra.api.ui.common.baseoperationactivity

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface BaseOperationView : MvpView {

    /**
     * OneExecution: logout is delivered once and is not replayed on reattach.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun logout()

    /**
     * AddToEndSingle: only the latest status is kept and replayed.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun connectionStatus(status: Int)

}
