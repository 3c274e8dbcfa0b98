/*
 * Implements CreateGroupChatView as a Moxy view state that sits between a presenter and its views.
 * Each call wraps its arguments in an inner command, lets the command queue record it, forwards it
 * to every attached view and then reports it as applied. The strategy passed to each command's
 * constructor decides what the queue keeps. AddToEndSingle keeps only the newest command of that
 * kind, OneExecution keeps a command until it has run once, and Skip keeps nothing. Kept commands
 * are replayed through their apply methods when a view attaches, which is how state survives while
 * no view is present.
 */
package com.nortetra.api.ui.screens.main.fragments.creategroupchat

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.UserUI

// Moxy locates the view state by this generated-style name
class `CreateGroupChatView$$State` : MvpViewState<CreateGroupChatView>(), CreateGroupChatView {

    override fun firstAttach() {
        var command = FirstAttachCommand()
        // beforeApply runs before the empty-view check so the command is queued even with no view
        // attached. For a OneExecution command like this one, that queued entry is what lets it
        // run on the next attach.
        mViewCommands.beforeApply(command)

        // With no view attached the method returns before afterApply, so the queue stays as
        // beforeApply left it. Every method in this class uses this same early return.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.firstAttach()
        }

        // For OneExecution this removes the command again after the views have run it, so a later
        // re-attach does not call firstAttach a second time.
        mViewCommands.afterApply(command)
    }

    inner class FirstAttachCommand : ViewCommand<CreateGroupChatView>("firstAttach", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CreateGroupChatView?) {
            // Used when the queue replays this command to a newly attached view. The view argument
            // is unwrapped with !!, so a null here throws.
            view!!.firstAttach()
        }
    }


    override fun updateContacts(items: List<UserUI>) {
        var command = UpdateContactsCommand(items)
        // Under AddToEndSingle the queue drops any earlier command of this kind and appends this
        // one. A view attaching later therefore gets only the latest contact list, not every
        // update in turn.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateContacts(items)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Stores the list exactly as passed; no copy is made here, so replay uses that same list
     * object.
     */
    inner class UpdateContactsCommand(val items: List<UserUI>) : ViewCommand<CreateGroupChatView>("updateContacts", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CreateGroupChatView?) {
            view!!.updateContacts(items)
        }
    }


    override fun showChoicePhotos() {
        var command = ShowChoicePhotosCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showChoicePhotos()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowChoicePhotosCommand : ViewCommand<CreateGroupChatView>("showChoicePhotos", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CreateGroupChatView?) {
            view!!.showChoicePhotos()
        }
    }


    override fun updPhoto(url: String) {
        var command = UpdPhotoCommand(url)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updPhoto(url)
        }

        mViewCommands.afterApply(command)
    }

    inner class UpdPhotoCommand(val url: String) : ViewCommand<CreateGroupChatView>("updPhoto", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CreateGroupChatView?) {
            view!!.updPhoto(url)
        }
    }


    /**
     * An error reported while no view is attached stays queued and is shown once on the next
     * attach. afterApply then removes it, so it never shows twice.
     */
    override fun onError(error: String) {
        var command = OnErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError(error)
        }

        mViewCommands.afterApply(command)
    }

    inner class OnErrorCommand(val error: String) : ViewCommand<CreateGroupChatView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CreateGroupChatView?) {
            view!!.onError(error)
        }
    }


    /**
     * Only the last show value survives in the queue. For example, showProgress(true) followed by
     * showProgress(false) leaves just the false command, so a re-attached view ends with progress
     * hidden.
     */
    override fun showProgress(show: Boolean) {
        var command = ShowProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowProgressCommand(val show: Boolean) : ViewCommand<CreateGroupChatView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CreateGroupChatView?) {
            view!!.showProgress(show)
        }
    }


    /**
     * OneExecution here means a created chat is delivered once. If no view is attached, the
     * command waits in the queue for the next attach and is removed after it runs.
     */
    override fun chatCreated(chat: ChatUI) {
        var command = ChatCreatedCommand(chat)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.chatCreated(chat)
        }

        mViewCommands.afterApply(command)
    }

    inner class ChatCreatedCommand(val chat: ChatUI) : ViewCommand<CreateGroupChatView>("chatCreated", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CreateGroupChatView?) {
            view!!.chatCreated(chat)
        }
    }


    /**
     * Search mode is stored as state: the newest enable value replaces the older one and is
     * reapplied on every attach.
     */
    override fun setSearchMode(enable: Boolean) {
        var command = SetSearchModeCommand(enable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setSearchMode(enable)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetSearchModeCommand(val enable: Boolean) : ViewCommand<CreateGroupChatView>("setSearchMode", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CreateGroupChatView?) {
            view!!.setSearchMode(enable)
        }
    }


    override fun setVisibleAvatarIcon(visible: Boolean) {
        var command = SetVisibleAvatarIconCommand(visible)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setVisibleAvatarIcon(visible)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetVisibleAvatarIconCommand(val visible: Boolean) : ViewCommand<CreateGroupChatView>("setVisibleAvatarIcon", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CreateGroupChatView?) {
            view!!.setVisibleAvatarIcon(visible)
        }
    }


    /**
     * SkipStrategy stores nothing in beforeApply or afterApply. With no view attached, this
     * position update is simply lost, and a later attach does not see it.
     */
    override fun updateOnlineStatus(pos: Int) {
        var command = UpdateOnlineStatusCommand(pos)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateOnlineStatus(pos)
        }

        mViewCommands.afterApply(command)
    }

    inner class UpdateOnlineStatusCommand(val pos: Int) : ViewCommand<CreateGroupChatView>("updateOnlineStatus", SkipStrategy::class.java) {
        override fun apply(view: CreateGroupChatView?) {
            view!!.updateOnlineStatus(pos)
        }
    }


    /**
     * Same Skip behaviour as updateOnlineStatus: only views attached right now receive the
     * selected position.
     */
    override fun updateSelectedItem(pos: Int) {
        var command = UpdateSelectedItemCommand(pos)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateSelectedItem(pos)
        }

        mViewCommands.afterApply(command)
    }

    inner class UpdateSelectedItemCommand(val pos: Int) : ViewCommand<CreateGroupChatView>("updateSelectedItem", SkipStrategy::class.java) {
        override fun apply(view: CreateGroupChatView?) {
            view!!.updateSelectedItem(pos)
        }
    }


    /**
     * Runs once per call. The nickname waits in the queue only if no view is attached, and is
     * dropped after its first delivery.
     */
    override fun tryToChangeSymbolAvatar(nickname: String) {
        var command = TryToChangeSymbolAvatarCommand(nickname)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.tryToChangeSymbolAvatar(nickname)
        }

        mViewCommands.afterApply(command)
    }

    inner class TryToChangeSymbolAvatarCommand(val nickname: String) : ViewCommand<CreateGroupChatView>("tryToChangeSymbolAvatar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CreateGroupChatView?) {
            view!!.tryToChangeSymbolAvatar(nickname)
        }
    }


    /**
     * The selected path is delivered once. Unlike updPhoto, which is kept as state, this command
     * is removed after a view has run it.
     */
    override fun onPhotoSelected(path: String) {
        var command = OnPhotoSelectedCommand(path)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onPhotoSelected(path)
        }

        mViewCommands.afterApply(command)
    }

    inner class OnPhotoSelectedCommand(val path: String) : ViewCommand<CreateGroupChatView>("onPhotoSelected", OneExecutionStateStrategy::class.java) {
        override fun apply(view: CreateGroupChatView?) {
            view!!.onPhotoSelected(path)
        }
    }


    /**
     * Both arguments travel in one command, so a replayed state always pairs show with the msg
     * that was sent alongside it; a null msg is replayed as null.
     */
    override fun onCreateChat(show: Boolean, msg: String?) {
        var command = OnCreateChatCommand(show, msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onCreateChat(show, msg)
        }

        mViewCommands.afterApply(command)
    }

    inner class OnCreateChatCommand(val show: Boolean, val msg: String?) : ViewCommand<CreateGroupChatView>("onCreateChat", AddToEndSingleStrategy::class.java) {
        override fun apply(view: CreateGroupChatView?) {
            view!!.onCreateChat(show, msg)
        }
    }


    /**
     * This is a separate command kind from UpdateContactsCommand, so under AddToEndSingle each
     * list keeps its own latest value and neither replaces the other in the queue.
     */
    override fun updatePreviewUserItems(items: List<UserUI>) {
        var command = UpdatePreviewUserItemsCommand(items)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updatePreviewUserItems(items)
        }

        mViewCommands.afterApply(command)
    }

    inner class UpdatePreviewUserItemsCommand(val items: List<UserUI>) :
        ViewCommand<CreateGroupChatView>("updatePreviewUserItems", AddToEndSingleStrategy::class.java) {
        /**
         * Replays the stored preview list to a view attaching after the call, with the same !!
         * unwrap as the other commands.
         */
        override fun apply(view: CreateGroupChatView?) {
            view!!.updatePreviewUserItems(items)
        }
    }


}
