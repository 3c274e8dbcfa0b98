/*
 * Implements ChoiceMediaView by turning every call into a command object. Each method records its
 * command with beforeApply and stops there if no view is attached. Otherwise it calls every
 * attached view and then afterApply. Under the one-execution strategy, a command stays queued
 * while no view is attached, is replayed through apply on the next attach, and is dropped once
 * delivered.
 */
package com.nortetra.api.ui.screens.main.dialogs.choicemedia

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.PhotoUI

class `ChoiceMediaView$$State` : MvpViewState<ChoiceMediaView>(), ChoiceMediaView {

    /**
     * Captures the arguments so the call can be replayed later through apply.
     */
    inner class UpdatePhotosCommand(val photos: List<PhotoUI>): ViewCommand<ChoiceMediaView>("updatePhotos",
        OneExecutionStateStrategy::class.java) {

        override fun apply(view: ChoiceMediaView) {
            view.updatePhotos(photos)
        }
    }

    override fun updatePhotos(photos: List<PhotoUI>) {

        val command = UpdatePhotosCommand(photos)
        mViewCommands.beforeApply(command)

        // With no view attached the command stays queued, because returning before afterApply is
        // what keeps it for replay.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (v in mViews) {
            v.updatePhotos(photos)
        }

        // Removes the delivered command so it is not replayed on the next attach.
        mViewCommands.afterApply(command)
    }
    inner class OnCheckedPhotosCommand(val photos: List<PhotoUI>): ViewCommand<ChoiceMediaView>("onCheckedPhotos",
        OneExecutionStateStrategy::class.java) {

        override fun apply(view: ChoiceMediaView) {
            view.onCheckedPhotos(photos)
        }
    }

    override fun onCheckedPhotos(photos: List<PhotoUI>) {

        val command = OnCheckedPhotosCommand(photos)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (v in mViews) {
            v.onCheckedPhotos(photos)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Errors use the same strategy, so a failure raised while the view is detached is shown once
     * after the view returns.
     */
    inner class OnErrorCommand(val error: String): ViewCommand<ChoiceMediaView>("onError",
        OneExecutionStateStrategy::class.java) {

        override fun apply(view: ChoiceMediaView) {
            view.onError(error)
        }
    }

    override fun onError(error: String) {

        val command = OnErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (v in mViews) {
            v.onError(error)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetAddedImagesCommand(val count: Int): ViewCommand<ChoiceMediaView>("setAddedImages",
        OneExecutionStateStrategy::class.java) {

        override fun apply(view: ChoiceMediaView) {
            view.setAddedImages(count)
        }
    }

    override fun setAddedImages(count: Int) {

        val command = SetAddedImagesCommand(count)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (v in mViews) {
            v.setAddedImages(count)
        }

        mViewCommands.afterApply(command)
    }

}
