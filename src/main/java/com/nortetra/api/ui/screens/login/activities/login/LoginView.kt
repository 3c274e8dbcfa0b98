/*
 * Contract for the login screen; OneExecutionStateStrategy makes activityDestroy run once, not
 * replayed when a view reattaches.
 */
package com.nortetra.api.ui.screens.login.activities.login

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface LoginView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun activityDestroy()
}
