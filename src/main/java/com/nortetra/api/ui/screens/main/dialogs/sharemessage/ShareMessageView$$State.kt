/*
 * Records each ShareMessageView call that the presenter makes as a command and forwards it to
 * every attached view, so that a view attaching later can be replayed what it missed. Every method
 * follows the same order. It builds its command, then lets the command queue apply that command's
 * strategy, then calls the attached views, then lets the queue finish the strategy. If no view is
 * attached, the method returns before the last step and the command stays queued.
 */
package com.nortetra.api.ui.screens.main.dialogs.sharemessage

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.ChatUI

class `ShareMessageView$$State` : MvpViewState<ShareMessageView>(), ShareMessageView {

    override fun setDialogTitle(title: String) {
        val cmd = SetDialogTitleCommand(title)
        // beforeApply must run before the early return below. That way, even with no view
        // attached, the strategy already holds the command for replay on the next attach.
        mViewCommands.beforeApply(cmd)

        // With no attached view, nothing is called now and afterApply is skipped.
        if (mViews == null || mViews!!.isEmpty())
            return

        for (v in mViews!!) {
            v.setDialogTitle(title)
        }

        // Runs only after every attached view has received the call, which lets a strategy drop a
        // command once it has been executed.
        mViewCommands.afterApply(cmd)
    }

    /**
     * Under AddToEndSingleStrategy only the newest title command is kept, so a reattached view
     * gets just the latest title, not every earlier one.
     */
    open inner class SetDialogTitleCommand(val title: String)
            : ViewCommand<ShareMessageView>("setDialogTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ShareMessageView) {
            view.setDialogTitle(title)
        }
    }

    override fun setCheckedCount(count: Int) {
        val cmd = SetCheckedCountCommand(count)
        mViewCommands.beforeApply(cmd)

        if (mViews == null || mViews!!.isEmpty())
            return

        for (v in mViews!!) {
            v.setCheckedCount(count)
        }

        mViewCommands.afterApply(cmd)
    }

    /**
     * Also add-to-end-single: for example, after counts 1, 2 and 3, a reattached view is replayed
     * only 3.
     */
    open inner class SetCheckedCountCommand(val count: Int)
            : ViewCommand<ShareMessageView>("setCheckedCount", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ShareMessageView) {
            view.setCheckedCount(count)
        }
    }

    override fun showButtonSend(show: Boolean) {
        val cmd = ShowButtonSendCommand(show)
        mViewCommands.beforeApply(cmd)

        if (mViews == null || mViews!!.isEmpty())
            return

        for (v in mViews!!) {
            v.showButtonSend(show)
        }

        mViewCommands.afterApply(cmd)
    }

    /**
     * The same single-latest rule applies to the send button's visibility.
     */
    open inner class ShowButtonSendCommand(val show: Boolean)
            : ViewCommand<ShareMessageView>("showButtonSend", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ShareMessageView) {
            view.showButtonSend(show)
        }
    }

    override fun onShare(chats: List<ChatUI>) {
        val cmd = OnShareCommand(chats)
        mViewCommands.beforeApply(cmd)

        if (mViews == null || mViews!!.isEmpty())
            return

        for (v in mViews!!) {
            v.onShare(chats)
        }

        mViewCommands.afterApply(cmd)
    }

    /**
     * One-execution strategy: the share action reaches a view once and is not replayed on later
     * attaches.
     */
    open inner class OnShareCommand(val chats: List<ChatUI>)
            : ViewCommand<ShareMessageView>("onShare", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ShareMessageView) {
            view.onShare(chats)
        }
    }

    override fun notifyCheckItem(pos: Int) {
        val cmd = NotifyCheckItemCommand(pos)
        mViewCommands.beforeApply(cmd)

        if (mViews == null || mViews!!.isEmpty())
            return

        for (v in mViews!!) {
            v.notifyCheckItem(pos)
        }

        mViewCommands.afterApply(cmd)
    }

    /**
     * A one-time item check notification, so a reattached view is not told again about positions
     * it was already notified of.
     */
    open inner class NotifyCheckItemCommand(val pos: Int)
            : ViewCommand<ShareMessageView>("notifyCheckItem", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ShareMessageView) {
            view.notifyCheckItem(pos)
        }
    }

    override fun updateShareChats(items: List<ChatUI>) {
        val cmd = UpdateShareChatsCommand(items)
        mViewCommands.beforeApply(cmd)

        if (mViews == null || mViews!!.isEmpty())
            return

        for (v in mViews!!) {
            v.updateShareChats(items)
        }

        mViewCommands.afterApply(cmd)
    }

    /**
     * The chat list update is one-time as well, so a view that already got a list will not have it
     * reapplied on reattach.
     */
    open inner class UpdateShareChatsCommand(val items: List<ChatUI>)
            : ViewCommand<ShareMessageView>("updateShareChats", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ShareMessageView) {
            view.updateShareChats(items)
        }
    }

}
