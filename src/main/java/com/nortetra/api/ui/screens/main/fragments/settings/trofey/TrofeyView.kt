/*
 * Declares the three commands the trophy presenter sends to its screen. The strategy annotations
 * tell Moxy to replay the latest trophy list and progress flag to a reattached view, but to
 * deliver each error only once.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.trofey

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.TrophyUI

interface TrofeyView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateTrophies(trophyList: MutableList<TrophyUI>)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showUpdateProgress(show: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(error: String)
}
