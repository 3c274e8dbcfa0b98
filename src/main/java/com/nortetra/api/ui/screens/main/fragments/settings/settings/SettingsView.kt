/*
 * Declares the commands a settings screen receives from its presenter: a new list of settings
 * rows, an intent to open support, a logout and an error message, each marked for one-time
 * delivery.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.settings

import android.content.Intent
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.BaseAdapterItem

interface SettingsView : MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateSettings(settings: List<BaseAdapterItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goToSupport(intent: Intent)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun logout()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(msg: String)
}
