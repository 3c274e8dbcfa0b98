/*
 * Lists the commands the presenter may send to the welcome screen. One-execution commands are
 * delivered once and then dropped, while showProgress keeps only its latest call, which is
 * replayed to a re-attached view.
 */
package com.nortetra.api.ui.screens.welcome.activities.welcome

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.CountryUI

interface WelcomeView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun alreadyLogin(login: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun getCountry(country: CountryUI)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(msg: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(show: Boolean, msg: String?)

}
