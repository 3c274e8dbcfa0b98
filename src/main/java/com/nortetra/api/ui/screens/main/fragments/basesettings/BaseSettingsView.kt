/*
 * Declares the settings screen's view calls; the StateStrategyType annotations choose how the
 * generated view state queues each one.
 */
package com.nortetra.api.ui.screens.main.fragments.basesettings

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.SettingUI

interface BaseSettingsView : MvpView {
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun updateList(list: List<SettingUI>)

    /**
     * Exit runs once and is not replayed on reattach, unlike the three calls that keep only their
     * latest value.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun exit()

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showToolbarMenu(show: Boolean)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setPageName(name: String)
}
