/*
 * Declares the commands a presenter sends to the photo gallery screen: show a photo list, start a
 * camera capture into a file, show one photo, or report an error.
 */
package com.nortetra.api.ui.screens.login.dialogfragments.photogallery

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.PhotoUI

import java.io.File

interface PhotoGalleryView: MvpView {
    /**
     * Each command runs once; if no view is attached, it waits and runs on the next attach.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updatePhotos(photos: MutableList<PhotoUI>)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun takePhotoFromCamera(file: File)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPhotoDialog(file: File)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(error: String)
}
