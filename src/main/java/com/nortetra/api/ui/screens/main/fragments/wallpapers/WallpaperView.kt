/*
 * Declares the one command the presenter sends to its view: show the given wallpaper list.
 */
package com.nortetra.api.ui.screens.main.fragments.wallpapers

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.SettingUI

interface WallpaperView : MvpView {
    /**
     * A command sent while no view is attached waits for the next attach; once applied it is
     * dropped, so a recreated view does not get it again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateList(list: List<SettingUI>)
}
