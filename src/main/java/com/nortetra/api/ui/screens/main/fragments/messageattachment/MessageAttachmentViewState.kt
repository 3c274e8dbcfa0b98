/*
 * Implements MessageAttachmentView as a queueing proxy in front of the real views. Each call wraps
 * its arguments in a command object and passes it to mViewCommands.beforeApply. It then invokes
 * the method on every view in mViews and finally calls afterApply. The command's strategy decides
 * whether the command stays queued, and a view attached later is brought up to date by replaying
 * queued commands through their apply methods. With no view attached, the method returns right
 * after beforeApply, so the command waits in the queue for the next attach.
 */
package com.nortetra.api.ui.screens.main.fragments.messageattachment

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.AttachmentUI

/**
 * mViews and mViewCommands come from MvpViewState; every override below follows the same before,
 * deliver, after order.
 */
class `MessageAttachmentView$$State` : MvpViewState<MessageAttachmentView>(), MessageAttachmentView {
    override fun updateAttachments(attachments: List<AttachmentUI>) {
        val updateAttachmentsCommand = UpdateAttachmentsCommand(attachments)
        // Recording the command before any delivery is what lets a view that attaches later still
        // receive this attachment list.
        mViewCommands.beforeApply(updateAttachmentsCommand)

        // No attached view: stop here and skip afterApply, so the command stays queued and is
        // replayed on the next attach.
        if (mViews == null || mViews!!.isEmpty())
            return

        for (view in mViews!!)
            view.updateAttachments(attachments)

        // For OneExecutionStateStrategy this removes the command once delivered, so a reattached
        // view does not get the list a second time.
        mViewCommands.afterApply(updateAttachmentsCommand)
    }

    override fun notifyItem(pos: Int) {
        // Each notifyItem call becomes its own command; three calls while detached replay as three
        // notifications, in call order.
        val notifyItemCommand = NotifyItemCommand(pos)
        mViewCommands.beforeApply(notifyItemCommand)

        if (mViews == null || mViews!!.isEmpty())
            return

        for (view in mViews!!)
            view.notifyItem(pos)

        mViewCommands.afterApply(notifyItemCommand)
    }

    override fun onSoundSelected(soundIndex: Int, active: Boolean) {
        val onSoundSelectedCommand = OnSoundSelectedCommand(soundIndex, active)
        mViewCommands.beforeApply(onSoundSelectedCommand)

        if (mViews == null || mViews!!.isEmpty())
            return

        for (view in mViews!!)
            view.onSoundSelected(soundIndex, active)

        mViewCommands.afterApply(onSoundSelectedCommand)
    }

    override fun onFrameSelected(frameIndex: Int, active: Boolean) {
        val onFrameSelectedCommand = OnFrameSelectedCommand(frameIndex, active)
        mViewCommands.beforeApply(onFrameSelectedCommand)

        if (mViews == null || mViews!!.isEmpty())
            return

        for (view in mViews!!)
            view.onFrameSelected(frameIndex, active)

        mViewCommands.afterApply(onFrameSelectedCommand)
    }

    override fun setRefreshEnable(enable: Boolean) {
        val setRefreshEnableCommand = SetRefreshEnableCommand(enable)
        // AddToEndSingleStrategy drops any queued command tagged setRefreshEnable before adding
        // this one. Example: setRefreshEnable(true) then setRefreshEnable(false) while detached
        // leaves only false to replay.
        mViewCommands.beforeApply(setRefreshEnableCommand)

        if (mViews == null || mViews!!.isEmpty())
            return

        for (view in mViews!!)
            view.setRefreshEnable(enable)

        // Under AddToEndSingleStrategy the command stays queued after delivery, so later attaches
        // still receive the last value.
        mViewCommands.afterApply(setRefreshEnableCommand)
    }

    override fun setDeleteMode(enable: Boolean) {
        val setDeleteModeCommand = SetDeleteModeCommand(enable)
        mViewCommands.beforeApply(setDeleteModeCommand)

        if (mViews == null || mViews!!.isEmpty())
            return

        for (view in mViews!!)
            view.setDeleteMode(enable)

         mViewCommands.afterApply(setDeleteModeCommand)
    }

    override fun tryToDeleteItem(key: Int, name: String) {
        // The key and name travel together in one command, so a replay passes the same pair the
        // presenter sent.
        val tryToDeleteItemCommand = TryToDeleteItemCommand(key, name)
        mViewCommands.beforeApply(tryToDeleteItemCommand)

        if (mViews == null || mViews!!.isEmpty())
            return

        for (view in mViews!!)
            view.tryToDeleteItem(key, name)

        mViewCommands.afterApply(tryToDeleteItemCommand)
    }

    override fun onRefresh(refresh: Boolean) {
        val onRefreshCommand = OnRefreshCommand(refresh)
        mViewCommands.beforeApply(onRefreshCommand)

        if (mViews == null || mViews!!.isEmpty())
            return

        for (view in mViews!!)
            view.onRefresh(refresh)

        mViewCommands.afterApply(onRefreshCommand)
    }

    override fun onFavoriteSelected(word: String, pictureId: Int) {
        val onFavoriteSelectedCommand = OnFavoriteSelectedCommand(word, pictureId)
        mViewCommands.beforeApply(onFavoriteSelectedCommand)

        if (mViews == null || mViews!!.isEmpty())
            return

        for (view in mViews!!)
            view.onFavoriteSelected(word, pictureId)

        mViewCommands.afterApply(onFavoriteSelectedCommand)
    }

    override fun showNoItemsView(show: Boolean) {
        val showNoItemsViewCommand = ShowNoItemsViewCommand(show)
        // Same replace-then-keep behaviour as setRefreshEnable: only the newest show value is
        // held, and it is reapplied on each reattach.
        mViewCommands.beforeApply(showNoItemsViewCommand)

        if (mViews == null || mViews!!.isEmpty())
            return

        for (view in mViews!!)
            view.showNoItemsView(show)

        mViewCommands.afterApply(showNoItemsViewCommand)
    }

    inner class UpdateAttachmentsCommand constructor(@JvmField val attachments: List<AttachmentUI>) : ViewCommand<MessageAttachmentView>("updateAttachments", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MessageAttachmentView) {
            view.updateAttachments(attachments)
        }
    }

    /**
     * Holds the position given at call time; apply passes that same value to whichever view is
     * attached at replay.
     */
    inner class NotifyItemCommand(@JvmField val pos: Int) : ViewCommand<MessageAttachmentView>("notifyItem", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MessageAttachmentView) {
            view.notifyItem(pos)
        }
    }

    inner class OnSoundSelectedCommand(@JvmField val soundIndex: Int, @JvmField val active: Boolean) : ViewCommand<MessageAttachmentView>("onSoundSelected", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MessageAttachmentView) {
            view.onSoundSelected(soundIndex, active)
        }
    }

    inner class OnFrameSelectedCommand(@JvmField val frameIndex: Int, @JvmField val active: Boolean) : ViewCommand<MessageAttachmentView>("onFrameSelected", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MessageAttachmentView) {
            view.onFrameSelected(frameIndex, active)
        }
    }

    /**
     * The "setRefreshEnable" tag must stay distinct from other commands, or this strategy would
     * drop unrelated queued commands.
     */
    inner class SetRefreshEnableCommand(@JvmField val enable: Boolean) : ViewCommand<MessageAttachmentView>("setRefreshEnable", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MessageAttachmentView) {
            view.setRefreshEnable(enable)
        }
    }

    inner class SetDeleteModeCommand(@JvmField val enable: Boolean) : ViewCommand<MessageAttachmentView>("setDeleteMode", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MessageAttachmentView) {
            view.setDeleteMode(enable)
        }
    }

    inner class TryToDeleteItemCommand(@JvmField val key: Int, @JvmField val name: String) : ViewCommand<MessageAttachmentView>("tryToDeleteItem", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MessageAttachmentView) {
            view.tryToDeleteItem(key, name)
        }
    }

    inner class OnRefreshCommand(@JvmField val refresh: Boolean) : ViewCommand<MessageAttachmentView>("onRefresh", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MessageAttachmentView) {
            view.onRefresh(refresh)
        }
    }

    /**
     * Carries the word and pictureId pair unchanged from the presenter call to the view.
     */
    inner class OnFavoriteSelectedCommand(@JvmField val word: String, @JvmField val pictureId: Int) : ViewCommand<MessageAttachmentView>("onFavoriteSelected", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MessageAttachmentView) {
            view.onFavoriteSelected(word, pictureId)
        }
    }

    /**
     * The tag "showNoItemsView" lets a newer call displace an older queued one, so a reattached
     * view never sees a stale empty-list flag.
     */
    inner class ShowNoItemsViewCommand(@JvmField val show: Boolean) : ViewCommand<MessageAttachmentView>("showNoItemsView", AddToEndSingleStrategy::class.java) {
        override fun apply(view: MessageAttachmentView) {
            view.showNoItemsView(show)
        }
    }
}
