/*
 * Declares the commands a login presenter sends to its view; each Moxy strategy decides whether a
 * command is kept for replay to a view that reattaches.
 */
package com.nortetra.api.ui.screens.login.fragments.login

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.CountryUI

interface LoginView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(show: Boolean, msg: String?)

    @StateStrategyType(SkipStrategy::class)
    fun onError(err: String)

    /**
     * Delivered once and then dropped, so a recreated view never gets this list again; the
     * AddToEndSingle calls keep only their latest values.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun getAllCounties(countriesUI: List<CountryUI>, countryCode: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onChangeCountryInfo(countryName: String, phoneCode: String, countryFlag: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onSuccessRequestSms(smsId: String, phoneCode: String, phoneNumber: String)
}
