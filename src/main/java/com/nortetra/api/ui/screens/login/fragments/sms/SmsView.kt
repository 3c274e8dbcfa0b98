/*
 * Contract the presenter uses to update the SMS screen. Each method's strategy decides what is
 * kept for a view that attaches later: AddToEndSingle keeps only the latest call of that method,
 * Skip keeps nothing, and OneExecution delivers a call once.
 */
package com.nortetra.api.ui.screens.login.fragments.sms

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface SmsView : MvpView{
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(show: Boolean, msg: String?)
    @StateStrategyType(SkipStrategy::class)
    fun onError(err: String)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onShowPhoneNumber(phoneNumber: String)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onResendTimer(time: Int)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun enableButtonBack(enable: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onSuccessUserCreated()
}
