/*
 * The contract the dialog implements; the one-execution strategy runs fillInInfo once and does not
 * replay it to views that attach later.
 */
package com.nortetra.api.ui.screens.main.dialogs.detailimage

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface DetailImageView : MvpView {
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun fillInInfo(url: String, name: String)
}
