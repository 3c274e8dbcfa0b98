/*
 * Sits between the presenter and the attached UserProfileView instances. Each interface call is
 * wrapped in a command object, recorded in the shared mViewCommands queue, forwarded to every
 * attached view and then reported as applied. The strategy class given to each command decides
 * what stays in the queue: one-shot commands leave it once applied, while the progress command
 * replaces any earlier one and stays for replay. When no view is attached the call is only queued,
 * and the base view state later runs the queued command's apply on the view that attaches.
 */
package com.nortetra.api.ui.screens.main.fragments.userprofile

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.ChatUI

/**
 * mViews and mViewCommands come from MvpViewState, and every override here follows the same order:
 * record, forward, then mark as applied.
 */
class `UserProfileView$$State` : MvpViewState<UserProfileView>(), UserProfileView {

    override fun firstAttach() {
        val command = FirstAttachCommand()
        // Recording comes first so the command is kept even when no view can receive it yet.
        mViewCommands.beforeApply(command)

        // Returning here skips afterApply, so a one-shot command stays queued and is applied once
        // to the next view that attaches. For example, an error raised while the fragment is
        // detached still reaches it when it returns.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.firstAttach()
        }

        // For one-shot commands this removes the entry just added, so the command is not replayed
        // to views that attach later.
        mViewCommands.afterApply(command)
    }

    override fun setProfileInfo(avatarUrl:String?,phone:String?,nickname: String?) {
        val command = SetProfileInfoCommand(avatarUrl,phone,nickname)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setProfileInfo(avatarUrl,phone,nickname)
        }

        mViewCommands.afterApply(command)
    }

    override fun updateSettings(settings : MutableList<BaseAdapterItem>) {
        val command = UpdateSettingsCommand(settings)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateSettings(settings)
        }

        mViewCommands.afterApply(command)
    }

    override fun goToSingleChat(chatUI: ChatUI) {
        val command = GoToSingleChatCommand(chatUI)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.goToSingleChat(chatUI)
        }

        mViewCommands.afterApply(command)
    }

    override fun notifyItem(pos: Int, item: BaseAdapterItem) {
        val command = NotifyItemCommand(pos, item)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.notifyItem(pos, item)
        }

        mViewCommands.afterApply(command)
    }

    override fun sharedMedia(chatUI: ChatUI) {
        val command = SharedMediaCommand(chatUI)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.sharedMedia(chatUI)
        }

        mViewCommands.afterApply(command)
    }

    override fun onError(error: String) {
        val command = OnErrorCommand(error)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError(error)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Under AddToEndSingleStrategy, beforeApply drops any earlier onProgress command before adding
     * this one, so the queue holds at most one progress state. For example, show=true followed by
     * show=false leaves only the hide call.
     */
    override fun onProgress(show: Boolean, text: String) {
        val command = OnProgressCommand(show, text)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onProgress(show, text)
        }

        mViewCommands.afterApply(command)
    }

    override fun onChangeWallpapers(chatId: String, chatWallpaper: String?) {
        val command = OnChangeWallpapersCommand(chatId, chatWallpaper)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onChangeWallpapers(chatId, chatWallpaper)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each command holds the call's arguments and repeats the call in apply on a view that
     * attaches later. The string is the command's tag, and the strategy class must match the
     * annotation on the interface method, or replay will differ from what the contract declares.
     */
    inner class OnChangeWallpapersCommand(val chatId: String, val chatWallpaper: String?) : ViewCommand<UserProfileView>("onChangeWallpapers", OneExecutionStateStrategy::class.java) {

        override fun apply(view: UserProfileView) {
            view.onChangeWallpapers(chatId, chatWallpaper)
        }
    }

    /**
     * This is the only command kept after it is applied, which lets a reattached view restore the
     * progress indicator together with its text.
     */
    inner class OnProgressCommand(val show: Boolean, val text: String) : ViewCommand<UserProfileView>("onProgress", AddToEndSingleStrategy::class.java) {

        override fun apply(view: UserProfileView) {
            view.onProgress(show, text)
        }
    }

    inner class OnErrorCommand(val error: String) : ViewCommand<UserProfileView>("onError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: UserProfileView) {
            view.onError(error)
        }
    }

    inner class SharedMediaCommand(val chatUI: ChatUI) : ViewCommand<UserProfileView>("sharedMedia", OneExecutionStateStrategy::class.java) {

        override fun apply(view: UserProfileView) {
            view.sharedMedia(chatUI)
        }
    }

    inner class NotifyItemCommand(val pos: Int, val item: BaseAdapterItem) : ViewCommand<UserProfileView>("notifyItem", OneExecutionStateStrategy::class.java) {

        override fun apply(view: UserProfileView) {
            view.notifyItem(pos, item)
        }
    }

    inner class GoToSingleChatCommand(val chatUI: ChatUI) : ViewCommand<UserProfileView>("goToSingleChat", OneExecutionStateStrategy::class.java) {

        override fun apply(view: UserProfileView) {
            view.goToSingleChat(chatUI)
        }
    }

    /**
     * Holds the list reference itself, so a replay shows whatever the list contains at that time.
     */
    inner class UpdateSettingsCommand(val settings: MutableList<BaseAdapterItem>) : ViewCommand<UserProfileView>("updateSettings", OneExecutionStateStrategy::class.java) {

        override fun apply(view: UserProfileView) {
            view.updateSettings(settings)
        }
    }

    inner class SetProfileInfoCommand(val avatarUrl: String?, val phone: String?, val nickname: String?) : ViewCommand<UserProfileView>("setProfileInfo", OneExecutionStateStrategy::class.java) {

        override fun apply(view: UserProfileView) {
            view.setProfileInfo(avatarUrl, phone, nickname)
        }
    }

    inner class FirstAttachCommand : ViewCommand<UserProfileView>("firstAttach", OneExecutionStateStrategy::class.java) {

        override fun apply(view: UserProfileView) {
            view.firstAttach()
        }
    }
}
