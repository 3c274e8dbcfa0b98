/*
 * Supplies a new PhotoGalleryView$$State whenever a view state is requested, and that state
 * becomes the presenter's viewState.
 */
package com.nortetra.api.ui.screens.login.dialogfragments.photogallery

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `PhotoGalleryPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `PhotoGalleryView$$State`()
    }
}
