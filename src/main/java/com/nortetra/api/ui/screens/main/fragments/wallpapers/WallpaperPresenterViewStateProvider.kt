/*
 * Gives the MVP library a new WallpaperViewState on each getViewState call, so presenter commands
 * pass through that class.
 */
package com.nortetra.api.ui.screens.main.fragments.wallpapers

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class WallpaperPresenterViewStateProvider : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = WallpaperViewState()
}
