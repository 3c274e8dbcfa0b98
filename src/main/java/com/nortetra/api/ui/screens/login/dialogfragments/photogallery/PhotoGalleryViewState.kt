/*
 * Relays each PhotoGalleryView call from the presenter to every attached view and records it in
 * Moxy's command queue. Each method wraps its arguments in a matching inner command, lets the
 * queue's strategy record it, forwards the call to the live views, then marks it applied. A
 * command issued while no view is attached stays queued and later reaches a view through its apply
 * method.
 */
package com.nortetra.api.ui.screens.login.dialogfragments.photogallery

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.PhotoUI

import java.io.File

// Moxy finds this class by its generated name
class `PhotoGalleryView$$State`: MvpViewState<PhotoGalleryView>(), PhotoGalleryView{

    override fun updatePhotos(photos: MutableList<PhotoUI>) {
        val command = UpdatePhotosCommand(photos)
        // The command is queued before the view check, so a call made while no view is attached is
        // not lost.
        mViewCommands.beforeApply(command)

        // With no views, afterApply is skipped, which leaves the one-shot command queued for the
        // next attached view.
        if (mViews==null || mViews.isEmpty()){
            return
        }
        for (view in mViews) {
            view.updatePhotos(photos)
        }
        // Under the one-execution strategy, this removes the command, so it does not replay on
        // reattach.
        mViewCommands.afterApply(command)
    }

    override fun takePhotoFromCamera(file: File) {
        val command = TakePhotoFromCameraCommand(file)
        mViewCommands.beforeApply(command)

        if (mViews==null || mViews.isEmpty()){
            return
        }
        for (view in mViews) {
            view.takePhotoFromCamera(file)
        }
        mViewCommands.afterApply(command)
    }

    override fun showPhotoDialog(file: File) {
        val command = ShowPhotoDialogCommand(file)
        mViewCommands.beforeApply(command)

        if (mViews==null || mViews.isEmpty()){
            return
        }
        for (view in mViews) {
            view.showPhotoDialog(file)
        }
        mViewCommands.afterApply(command)
    }

    override fun onError(error: String) {
        val command = OnErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews==null || mViews.isEmpty()){
            return
        }
        for (view in mViews) {
            view.onError(error)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The name string and strategy class let the queue identify and handle the command; apply
     * replays the stored photo list on a view.
     */
    inner class UpdatePhotosCommand(val photos: MutableList<PhotoUI>):
            ViewCommand<PhotoGalleryView>("updatePhotos", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PhotoGalleryView?) {
            // A null view throws NullPointerException here.
            view!!.updatePhotos(photos)
        }
    }

    inner class TakePhotoFromCameraCommand(val file: File):
            ViewCommand<PhotoGalleryView>("takePhotoFromCamera", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PhotoGalleryView?) {
            view!!.takePhotoFromCamera(file)
        }
    }

    inner class ShowPhotoDialogCommand(val file: File):
            ViewCommand<PhotoGalleryView>("showPhotoDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PhotoGalleryView?) {
            view!!.showPhotoDialog(file)
        }
    }

    inner class OnErrorCommand(val error: String):
            ViewCommand<PhotoGalleryView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PhotoGalleryView?) {
            view!!.onError(error)
        }
    }
}
