/*
 * Sits between the presenter and the attached views. Each call is wrapped in a ViewCommand holding
 * its arguments, offered to the command queue, then forwarded to every attached view. Through the
 * strategies, setPhoto, onError, onShowFragment and onHideFragment are delivered once. The latest
 * updPhoto is kept and replayed to a view that attaches later.
 */
package com.nortetra.api.ui.screens.login.dialogfragments.cropphoto

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

class `CropPhotoView$$State` : MvpViewState<CropPhotoView>(), CropPhotoView {
    inner class SetPhotoCommand(val url: String)
        : ViewCommand<CropPhotoView>("setPhoto", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CropPhotoView) {
            view.setPhoto(url)
        }
    }
    /**
     * Only the newest updPhoto stays in the queue, so a recreated view shows the latest uploaded
     * avatar URL.
     */
    inner class UpdPhotoCommand(val url: String)
        : ViewCommand<CropPhotoView>("updPhoto", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CropPhotoView) {
            view.updPhoto(url)
        }
    }
    inner class OnErrorCommand(val error: String)
        : ViewCommand<CropPhotoView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CropPhotoView) {
            view.onError(error)
        }
    }
    inner class OnShowFragmentCommand(val show: Boolean, val message: String)
        : ViewCommand<CropPhotoView>("onShowFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CropPhotoView) {
            view.onShowFragment(show, message)
        }
    }

    inner class OnHideFragmentCommand
        : ViewCommand<CropPhotoView>("onHideFragment", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CropPhotoView) {
            view.onHideFragment()
        }
    }

    override fun setPhoto(url: String) {
        val command = SetPhotoCommand(url)
        // The queue applies the strategy here: it adds the command, and for AddToEndSingle it
        // first drops an older command of the same type.
        mViewCommands.beforeApply(command)

        // With no view attached, returning here skips afterApply, so a one-execution command stays
        // queued and runs once a view attaches.
        if (mViews.isNullOrEmpty()) return
        mViews.forEach { it.setPhoto(url) }

        // Removes one-execution commands now that the attached views have received them.
        mViewCommands.afterApply(command)
    }

    override fun updPhoto(url: String) {
        val command = UpdPhotoCommand(url)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) return
        mViews.forEach { it.updPhoto(url) }

        mViewCommands.afterApply(command)
    }

    override fun onError(error: String) {
        val command = OnErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) return
        mViews.forEach { it.onError(error) }

        mViewCommands.afterApply(command)
    }

    override fun onShowFragment(show: Boolean, message: String) {
        val command = OnShowFragmentCommand(show, message)
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) return
        mViews.forEach { it.onShowFragment(show, message) }

        mViewCommands.afterApply(command)
    }

    override fun onHideFragment() {
        val command = OnHideFragmentCommand()
        mViewCommands.beforeApply(command)

        if (mViews.isNullOrEmpty()) return
        mViews.forEach { it.onHideFragment() }

        mViewCommands.afterApply(command)
    }
}
