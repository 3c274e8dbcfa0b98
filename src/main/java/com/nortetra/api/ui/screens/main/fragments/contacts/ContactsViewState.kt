/*
 * Implements the contacts view by recording each call as a command object and forwarding it to
 * every attached view, so a presenter can keep calling the screen while it is detached or being
 * recreated. Each public method builds its command, passes it to mViewCommands.beforeApply, calls
 * the same method on each view in mViews, then calls afterApply. The strategy class named in the
 * command decides whether it is kept for replay. When no view is attached, the method returns
 * right after beforeApply, so afterApply is not reached for that call.
 */
package com.nortetra.api.ui.screens.main.fragments.contacts

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.nortetra.api.data.local.localresourse.models.ContactModel
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.UserUI

/**
 * Every method here shares the base class's mViews and mViewCommands; the command queue is what
 * gets replayed to a view when it attaches, and each inner command's apply only repeats the
 * matching view call on that one view.
 */
open class `ContactsView$$State`() : MvpViewState<ContactsView>(), ContactsView
{
    // The string tag names the view method; AddToEndSingle uses it to drop an older queued
    // updateContacts when a newer one is added, so a reattaching view receives only the last pair
    // of lists.
    inner class UpdateContactsCommand(val users: List<UserUI>, val noAppUsers: List<ContactModel>) :
            ViewCommand<ContactsView>("updateContacts", AddToEndSingleStrategy::class.java)
    {
        override fun apply(view: ContactsView)
        {
            view.updateContacts(users, noAppUsers)
        }
    }

    // One-shot navigation: kept only until it has run on a view, so showing the screen again does
    // not reopen the same chat.
    inner class GoToSingleChatCommand(val chatUI: ChatUI) :
            ViewCommand<ContactsView>("goToSingleChat", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: ContactsView)
        {
            view.goToSingleChat(chatUI)
        }
    }

    inner class GoToMainAddContactsDialogCommand() :
            ViewCommand<ContactsView>("goToMainAddContactsDialog", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: ContactsView)
        {
            view.goToMainAddContactsDialog()
        }
    }

    // An error raised while no view is attached stays queued and is shown once on the next attach,
    // rather than being lost or repeated.
    inner class OnErrorCommand(val error: String) :
            ViewCommand<ContactsView>("onError", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: ContactsView)
        {
            view.onError(error)
        }
    }

    inner class ShowProgressCommand(val show: Boolean) :
            ViewCommand<ContactsView>("showProgress", AddToEndSingleStrategy::class.java)
    {
        override fun apply(view: ContactsView)
        {
            view.showProgress(show)
        }
    }

    inner class EnableSearchViewCommand(val enable: Boolean, val text: String?) :
            ViewCommand<ContactsView>("enableSearchView", OneExecutionStateStrategy::class.java)
    {
        override fun apply(view: ContactsView)
        {
            view.enableSearchView(enable, text)
        }
    }

    // SkipStrategy does not keep this command, so pos reaches only the views attached when the
    // call is made.
    inner class UpdateOnlineStatusCommand(val pos: Int) :
            ViewCommand<ContactsView>("updateOnlineStatus", SkipStrategy::class.java)
    {
        override fun apply(view: ContactsView)
        {
            view.updateOnlineStatus(pos)
        }
    }

    inner class ShowNoActivityViewCommand(val show: Boolean) :
            ViewCommand<ContactsView>("showNoActivityView", AddToEndSingleStrategy::class.java)
    {
        override fun apply(view: ContactsView)
        {
            view.showNoActivityView(show)
        }
    }

    inner class OnSearchModeCommand(val enable: Boolean) :
            ViewCommand<ContactsView>("onSearchMode", AddToEndSingleStrategy::class.java)
    {
        override fun apply(view: ContactsView)
        {
            view.onSearchMode(enable)
        }
    }

    override fun onSearchMode(enable: Boolean)
    {
        val command = OnSearchModeCommand(enable)
        // beforeApply runs first so the strategy can queue or replace the command even when there
        // is no view to receive it.
        mViewCommands.beforeApply(command)

        // With no view attached, the method returns early and afterApply is not run, so a kept
        // command stays queued for the next attach.
        if (mViews == null || mViews.isEmpty())
        {
            return
        }

        // Attached views are called directly with the same arguments, not through the command's
        // apply.
        for (view in mViews)
        {
            view.onSearchMode(enable)
        }

        // afterApply lets the strategy drop one-shot commands once delivered; AddToEndSingle
        // commands stay queued for replay.
        mViewCommands.afterApply(command)
    }

    override fun showNoActivityView(show: Boolean)
    {
        val command = ShowNoActivityViewCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
        {
            return
        }

        for (view in mViews)
        {
            view.showNoActivityView(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun updateOnlineStatus(pos: Int)
    {
        val command = UpdateOnlineStatusCommand(pos)
        // For this Skip command, an early return below means the status change is never shown,
        // since nothing was queued for later.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
        {
            return
        }

        for (view in mViews)
        {
            view.updateOnlineStatus(pos)
        }

        mViewCommands.afterApply(command)
    }

    override fun enableSearchView(enable: Boolean, text: String?)
    {
        val command = EnableSearchViewCommand(enable, text)
        // text is nullable and is stored in the command as given, so a replay passes back the same
        // null or string.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
        {
            return
        }

        for (view in mViews)
        {
            view.enableSearchView(enable, text)
        }

        mViewCommands.afterApply(command)
    }

    override fun showProgress(show: Boolean)
    {
        val command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
        {
            return
        }

        for (view in mViews)
        {
            view.showProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun onError(error: String)
    {
        val command = OnErrorCommand(error)
        // afterApply below removes this one-shot command once it has run, so the message is not
        // shown a second time on reattach.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
        {
            return
        }

        for (view in mViews)
        {
            view.onError(error)
        }

        mViewCommands.afterApply(command)
    }

    override fun goToMainAddContactsDialog()
    {
        val command = GoToMainAddContactsDialogCommand()
        // Kept under OneExecution, so this command is applied once and not again on reattach.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
        {
            return
        }

        for (view in mViews)
        {
            view.goToMainAddContactsDialog()
        }

        mViewCommands.afterApply(command)
    }

    override fun goToSingleChat(chatUI: ChatUI)
    {
        val command = GoToSingleChatCommand(chatUI)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
        {
            return
        }

        for (view in mViews)
        {
            view.goToSingleChat(chatUI)
        }

        mViewCommands.afterApply(command)
    }

    override fun updateContacts(users: List<UserUI>, noAppUsers: List<ContactModel>)
    {
        val command = UpdateContactsCommand(users, noAppUsers)
        // The command holds the given list references, not copies, so later changes to those lists
        // alter what a reattaching view receives.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty())
        {
            return
        }

        for (view in mViews)
        {
            view.updateContacts(users, noAppUsers)
        }

        mViewCommands.afterApply(command)
    }
}
