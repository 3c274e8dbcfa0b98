package com.nortetra.api.ui.screens.main.fragments.stickerpack.stickerpager

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives StickerPackPresenter its viewState, through which setInnerFragments reaches the view.
 */
class `StickerPackPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Provides the MvpViewState for StickerPackView.
     *
     * @return an instance of MvpViewState
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `StickerPackView$$State`()
    }

}
