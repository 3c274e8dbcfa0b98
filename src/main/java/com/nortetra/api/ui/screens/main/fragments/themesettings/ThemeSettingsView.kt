/*
 * Declares the commands the theme settings presenter sends to its screen; with
 * OneExecutionStateStrategy each call is delivered once and not replayed to a re-attached view.
 */
package com.nortetra.api.ui.screens.main.fragments.themesettings

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.ThemeExpandableUI

interface ThemeSettingsView : MvpView {
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun update(settings: MutableList<ThemeExpandableUI>)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun setAutoUpdateWords(enable: Boolean)
}
