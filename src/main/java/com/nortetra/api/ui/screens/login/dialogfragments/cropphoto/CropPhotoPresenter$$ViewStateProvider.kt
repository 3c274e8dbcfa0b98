package com.nortetra.api.ui.screens.login.dialogfragments.cropphoto

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name
class `CropPhotoPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a fresh, empty command queue for one presenter.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `CropPhotoView$$State`()
    }
}
