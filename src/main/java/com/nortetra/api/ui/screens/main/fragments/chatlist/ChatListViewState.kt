/*
 * Sits between a presenter and its attached chat list views. Each method of ChatListView is
 * wrapped in a command object, recorded in the command queue under its strategy, and then applied
 * to each attached view. Commands still in the queue are replayed through their apply methods when
 * a view attaches, so a newly shown screen catches up with the latest list, progress and
 * empty-state calls. Each method keeps the same order: beforeApply, then the direct calls, then
 * afterApply.
 */
package com.nortetra.api.ui.screens.main.fragments.chatlist

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.ui.models.ChatUI

/**
 * Holds no fields of its own; it relies on mViews and mViewCommands from MvpViewState.
 */
open class `ChatListView$$State`: MvpViewState<ChatListView>(), ChatListView {

    override fun updateChatList(chatList: List<ChatUI>) {
        val command = UpdateChatListCommand(chatList)
        // The command is recorded before delivery. Under AddToEndSingle this replaces an earlier
        // command of the same kind, so only the newest list is kept.
        mViewCommands.beforeApply(command)

        // With no view attached the method returns before afterApply, so the command stays queued
        // and is applied when a view attaches.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.updateChatList(chatList)
        }

        // afterApply lets the strategy drop a command once it is delivered; AddToEndSingle keeps
        // it for replay.
        mViewCommands.afterApply(command)
    }

    /**
     * Stores the list reference for later replay; the command keeps that same list object rather
     * than a copy.
     */
    inner class UpdateChatListCommand(val chatList: List<ChatUI>) : ViewCommand<ChatListView>("updateChatList", AddToEndSingleStrategy::class.java) {

        override fun apply(view: ChatListView) {
            view.updateChatList(chatList)
        }

    }

    /**
     * Same flow as updateChatList, but OneExecution. With no view, the skipped afterApply leaves
     * the command queued for one delivery on attach; otherwise afterApply removes it.
     */
    override fun updateChatEventItem(position: Int){
        val command = UpdateChatEventItemCommand(position)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.updateChatEventItem(position)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Replays the update for the stored position on a view that attaches later.
     */
    inner class UpdateChatEventItemCommand(val position: Int) : ViewCommand<ChatListView>("updateChatEventItem", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ChatListView) {
            view.updateChatEventItem(position)
        }

    }


    /**
     * An error raised while no view is attached is kept and shown once on the next attach, not
     * lost.
     */
    override fun onError(error: String) {
        val command = OnErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.onError(error)
        }

        mViewCommands.afterApply(command)
    }

    inner class OnErrorCommand(val error: String) : ViewCommand<ChatListView>("onError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ChatListView) {
            view.onError(error)
        }

    }

    /**
     * Only the newest value survives in the queue, so calling with true and then false replays
     * just false.
     */
    override fun showNoActivityView(show: Boolean) {
        val command = ShowNoActivityViewCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showNoActivityView(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowNoActivityViewCommand(val show: Boolean) : ViewCommand<ChatListView>("showNoActivityView", AddToEndSingleStrategy::class.java) {

        override fun apply(view: ChatListView) {
            view.showNoActivityView(show)
        }

    }

    /**
     * Same replay rule as showNoActivityView: a reattached view gets the last progress state.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showProgressBar(show)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowProgressBarCommand(val show: Boolean) : ViewCommand<ChatListView>("showProgressBar", AddToEndSingleStrategy::class.java) {

        override fun apply(view: ChatListView) {
            view.showProgressBar(show)
        }

    }

    /**
     * Example: calls with 3 and then 5 leave one queued command, so a view attaching later is told
     * 5.
     */
    override fun updateUnreadMessageCount(count: Int) {
        val command = UpdateUnreadMessageCountCommand(count)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.updateUnreadMessageCount(count)
        }

        mViewCommands.afterApply(command)
    }

    inner class UpdateUnreadMessageCountCommand(val count: Int) : ViewCommand<ChatListView>("updateUnreadMessageCount", AddToEndSingleStrategy::class.java) {

        override fun apply(view: ChatListView) {
            view.updateUnreadMessageCount(count)
        }

    }

    /**
     * Opening a chat is one-shot: after delivery afterApply removes it, so coming back to the
     * screen does not open the chat again.
     */
    override fun onChat(chatUI: ChatUI) {
        val command = OnChatCommand(chatUI)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.onChat(chatUI)
        }

        mViewCommands.afterApply(command)
    }

    inner class OnChatCommand(val chatUI: ChatUI) : ViewCommand<ChatListView>("onChat", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ChatListView) {
            view.onChat(chatUI)
        }

    }

    /**
     * A swipe reset is delivered once, like the other OneExecution commands.
     */
    override fun updateSwipeState(pos: Int) {
        val command = UpdateSwipeStateCommand(pos)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.updateSwipeState(pos)
        }

        mViewCommands.afterApply(command)
    }

    inner class UpdateSwipeStateCommand(val pos: Int) : ViewCommand<ChatListView>("updateSwipeState", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ChatListView) {
            view.updateSwipeState(pos)
        }

    }

    /**
     * The media list goes by reference to every view and is stored as is in the command.
     */
    override fun sendShareMedia(type: MessageType, media: ArrayList<String>) {
        val command = SendShareMediaCommand(type, media)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.sendShareMedia(type, media)
        }

        mViewCommands.afterApply(command)
    }

    inner class SendShareMediaCommand(val type: MessageType, val media: ArrayList<String>) : ViewCommand<ChatListView>("sendShareMedia", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ChatListView) {
            view.sendShareMedia(type, media)
        }

    }

    /**
     * Takes no arguments, so its command carries no data and only triggers the call.
     */
    override fun showSettingsFragment() {
        val command = ShowSettingsFragmentCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showSettingsFragment()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Has an empty constructor because showSettingsFragment takes no parameters.
     */
    inner class ShowSettingsFragmentCommand : ViewCommand<ChatListView>("showSettingsFragment", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ChatListView) {
            view.showSettingsFragment()
        }

    }

}
