/*
 * Implements the view interface as a proxy the presenter talks to: each call is wrapped in a
 * command object, recorded in the shared command queue by its strategy, forwarded to every
 * attached view, then reported back so the strategy can keep or drop it. When a view attaches,
 * Moxy replays the queued commands through each command's apply. Every method follows the same
 * beforeApply, deliver, afterApply order. The name and strategy passed to each command must match
 * the interface annotation so that replacement and removal work.
 */
package com.nortetra.api.ui.screens.main.fragments.mediaattachment

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.nortetra.api.data.ui.models.MediaUI

class `MediaAttachmentView$$State` : MvpViewState<MediaAttachmentView>(), MediaAttachmentView {


    /**
     * Recording comes first so the command survives even when no view is attached; with the
     * one-shot strategy it stays queued until a view arrives.
     */
    override fun updateMedia(mediaList: MutableList<MediaUI>) {
        val command = UpdateMediaCommand(mediaList)
        mViewCommands.beforeApply(command)

        // With no attached view the method returns before afterApply, leaving the command in the
        // queue for later replay instead of letting the strategy clear it.
        if (mViews == null || mViews.isEmpty())
            return

        for (view in mViews) {
            view.updateMedia(mediaList)
        }

        // For the one-shot strategy this removes the command now that it has been delivered, so
        // views that attach later do not get the list again.
        mViewCommands.afterApply(command)
    }

    /**
     * Holds the caller's list instance, not a copy, so any changes made to that list before replay
     * are what the view receives.
     */
    inner class UpdateMediaCommand(val mediaList: MutableList<MediaUI>) : ViewCommand<MediaAttachmentView>("updateMedia", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MediaAttachmentView) {
            view.updateMedia(mediaList)
        }
    }

    /**
     * Skip-strategy commands are not kept by beforeApply, so when no view is attached this update
     * is simply lost.
     */
    override fun updCheckedPos(pos: Int) {
        val command = UpdCheckedPosCommand(pos)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updCheckedPos(pos)
        }

        mViewCommands.afterApply(command)
    }

    inner class UpdCheckedPosCommand(val pos: Int) : ViewCommand<MediaAttachmentView>("updCheckedPos", SkipStrategy::class.java) {
        override fun apply(view: MediaAttachmentView) {
            view.updCheckedPos(pos)
        }
    }

    override fun updItems() {
        val command = UpdItemsCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updItems()
        }

        mViewCommands.afterApply(command)
    }

    inner class UpdItemsCommand : ViewCommand<MediaAttachmentView>("updItems", SkipStrategy::class.java) {
        override fun apply(view: MediaAttachmentView) {
            view.updItems()
        }
    }

    /**
     * Add-to-end-single strategy: beforeApply removes any earlier command named showLoading and
     * appends this one, so after showLoading(true) then showLoading(false) only false is replayed.
     */
    override fun showLoading(show: Boolean) {
        val command = ShowLoadingCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLoading(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowLoadingCommand(val show: Boolean) : ViewCommand<MediaAttachmentView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MediaAttachmentView) {
            view.showLoading(show)
        }
    }

    override fun showGalleryButton(show: Boolean) {
        val command = ShowGalleryButtonCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showGalleryButton(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowGalleryButtonCommand(val show: Boolean) : ViewCommand<MediaAttachmentView>("showGalleryButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MediaAttachmentView) {
            view.showGalleryButton(show)
        }
    }

    override fun showSendMediaButton(show: Boolean) {
        val command = ShowSendMediaButtonCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showSendMediaButton(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowSendMediaButtonCommand(val show: Boolean) : ViewCommand<MediaAttachmentView>("showSendMediaButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MediaAttachmentView) {
            view.showSendMediaButton(show)
        }
    }

    override fun showNoItems(show: Boolean) {
        val command = ShowNoItemsCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showNoItems(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowNoItemsCommand(val show: Boolean) : ViewCommand<MediaAttachmentView>("showNoItems", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MediaAttachmentView) {
            view.showNoItems(show)
        }
    }

    override fun showToolbar(show: Boolean, title: String) {
        val command = ShowToolbarCommand(show, title)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showToolbar(show, title)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The strategy matches on the command name only, so a new toolbar call replaces the old one
     * even if the title differs; for example, showToolbar(true, "A") followed by
     * showToolbar(false, "B") replays only false with "B".
     */
    inner class ShowToolbarCommand(val show: Boolean, val title: String) : ViewCommand<MediaAttachmentView>("showToolbar", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MediaAttachmentView) {
            view.showToolbar(show, title)
        }
    }

    override fun setCheckedCountMedia(count: Int, limit: Int) {
        val command = SetCheckedCountMediaCommand(count, limit)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setCheckedCountMedia(count, limit)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * count and limit travel together, so the restored view shows a consistent pair such as 3 of
     * 10.
     */
    inner class SetCheckedCountMediaCommand(val count: Int, val limit: Int) : ViewCommand<MediaAttachmentView>("setCheckedCountMedia", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MediaAttachmentView) {
            view.setCheckedCountMedia(count, limit)
        }
    }

    override fun showLocalMediaViewer(show: Boolean, mediaList: MutableList<MediaUI>, transitionName: String, startPos: Int) {
        val command = ShowLocalMediaViewerCommand(show, mediaList, transitionName, startPos)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showLocalMediaViewer(show, mediaList, transitionName, startPos)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Kept for replay with all four arguments, including the list reference and start index, so a
     * recreated view reopens or hides the viewer as last requested.
     */
    inner class ShowLocalMediaViewerCommand(val show: Boolean, val mediaList: MutableList<MediaUI>, val transitionName: String, val startPos: Int) : ViewCommand<MediaAttachmentView>("showLocalMediaViewer", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MediaAttachmentView) {
            view.showLocalMediaViewer(show, mediaList, transitionName, startPos)
        }
    }

    override fun onError(err: String) {
        val command = OnErrorCommand(err)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError(err)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * One-shot, like updateMedia, so an error message is shown once and is not repeated when a
     * view reattaches.
     */
    inner class OnErrorCommand(val err: String) : ViewCommand<MediaAttachmentView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MediaAttachmentView) {
            view.onError(err)
        }
    }

}
