/*
 * Implements WallpaperView on the presenter side by recording each updateList call as a command
 * and passing it to every attached view.
 */
package com.nortetra.api.ui.screens.main.fragments.wallpapers

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.SettingUI

class WallpaperViewState : MvpViewState<WallpaperView>(), WallpaperView {

    override fun updateList(list: List<SettingUI>) {
        val command = UpdateListCommand(list)
        mViewCommands.beforeApply(command)
        // Returning before afterApply leaves the command queued, so it is applied when a view
        // attaches.
        if (mViews == null || mViews.isEmpty())
            return
        for (view in mViews) {
            view.updateList(list)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Holds the list so that the queued call can be replayed on a view later.
     */
    inner class UpdateListCommand(val list: List<SettingUI>) : ViewCommand<WallpaperView>("updateList", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WallpaperView) = view.updateList(list)
    }

}
