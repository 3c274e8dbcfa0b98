/*
 * Records each SharedMediaView call as a command and forwards it to the attached views, so the MVP
 * library can replay it to a view that attaches later. Every method runs the same steps: build the
 * command, pass it to mViewCommands.beforeApply, return if no view is attached, call each view,
 * then afterApply. Under AddToEndSingleStrategy only the latest command with a given name stays in
 * the history. OneExecutionStateStrategy drops a command once it has been applied.
 */
package com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.MessageUI

class `SharedMediaView$$State` : MvpViewState<SharedMediaView>(),
    SharedMediaView {
    override fun updateMedia(list: List<BaseAdapterItem>, update: Boolean) {
        val command = UpdateMediaCommand(list, update)
        // The command is recorded before the view check, so a call made while no view is attached
        // is still kept and applied on attach.
        mViewCommands.beforeApply(command)

        // With no view attached, afterApply is skipped and the command waits in the history.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateMedia(list, update)
        }

        // afterApply lets the strategy prune the history once the command has reached the views.
        mViewCommands.afterApply(command)
    }

    override fun showNoItemsView(show: Boolean) {
        val command = ShowNoItemsViewCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showNoItemsView(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun setRefreshEnable(enable: Boolean) {
        val command = SetRefreshEnableCommand(enable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setRefreshEnable(enable)
        }

        mViewCommands.afterApply(command)
    }

    override fun onRefresh(refresh: Boolean) {
        val command = OnRefreshCommand(refresh)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onRefresh(refresh)
        }

        mViewCommands.afterApply(command)
    }

    override fun showMediaViewer(
        show: Boolean,
        message: MessageUI?,
        transitionName: String,
        listType: List<MessageType>
    ) {
        val command = ShowMediaViewerCommand(show, message, transitionName, listType)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showMediaViewer(show, message, transitionName, listType)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the arguments of one call so it can be applied again. AddToEndSingleStrategy matches
     * on the name string, so an open call and a close call replace each other.
     */
    inner class ShowMediaViewerCommand(
        val show: Boolean,
        val message: MessageUI?,
        val transitionName: String,
        val listType: List<MessageType>
    ) : ViewCommand<SharedMediaView>("showMediaViewer", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SharedMediaView) {
            view.showMediaViewer(show, message, transitionName, listType)
        }

    }

    /**
     * Under OneExecutionStateStrategy this command is removed once it has been applied to a view.
     */
    inner class OnRefreshCommand(val refresh: Boolean) :
        ViewCommand<SharedMediaView>("onRefresh", OneExecutionStateStrategy::class.java) {

        override fun apply(view: SharedMediaView) {
            view.onRefresh(refresh)
        }

    }

    inner class SetRefreshEnableCommand(val enable: Boolean) :
        ViewCommand<SharedMediaView>("setRefreshEnable", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SharedMediaView) {
            view.setRefreshEnable(enable)
        }

    }

    inner class ShowNoItemsViewCommand(val show: Boolean) :
        ViewCommand<SharedMediaView>("showNoItemsView", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SharedMediaView) {
            view.showNoItemsView(show)
        }

    }

    /**
     * Holds the list reference it was given, so a replay shows that list's contents as they are at
     * replay time.
     */
    inner class UpdateMediaCommand(val list: List<BaseAdapterItem>, val update: Boolean) :
        ViewCommand<SharedMediaView>("updateMedia", AddToEndSingleStrategy::class.java) {

        override fun apply(view: SharedMediaView) {
            view.updateMedia(list, update)
        }

    }


}
