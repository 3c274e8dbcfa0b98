/*
 * Stands between the group-info presenter and its views: each interface method wraps its arguments
 * in an inner command, lets that command's strategy edit the queue in mViewCommands, calls the
 * same method on every attached view, then lets the strategy clean up. When no view is attached, a
 * call returns right after beforeApply, so the queue holds exactly what a view receives on its
 * next attach. Each command's strategy decides whether it is kept, replaced by a newer call or
 * dropped.
 */
package com.nortetra.api.ui.screens.main.fragments.groupinfo

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.nortetra.api.data.remote.http.models.ChatType
import com.nortetra.api.data.ui.models.BaseChatAdapterItem
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.UserUI

/**
 * Records every GroupInfoView call as a command under the strategy its interface method names, and
 * passes it on to the attached views.
 */
class `GroupInfoView$$State` : MvpViewState<GroupInfoView>(), GroupInfoView {

    override fun showChoicePhotos() {
        val command = ShowChoicePhotosCommand()
        // Under AddToEndSingleStrategy this removes any queued command with the same tag and
        // appends this one. Under OneExecutionStateStrategy it only appends. Under SkipStrategy it
        // leaves the queue alone.
        mViewCommands.beforeApply(command)

        // Returning before afterApply keeps a one-execution command queued, so the next attached
        // view still runs it once. For example, showChoicePhotos called while the fragment is
        // detached opens the chooser on reattach.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showChoicePhotos()
        }

        // For one-execution commands this removes the command after delivery, so a recreated view
        // does not repeat it.
        mViewCommands.afterApply(command)
    }

    override fun updPhoto(url: String) {
        // Only the newest url is kept: updPhoto("a") then updPhoto("b") leaves one command, and a
        // recreated view receives only "b".
        val command = UpdPhotoCommand(url)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updPhoto(url)
        }

        mViewCommands.afterApply(command)
    }

    override fun updateItems(items: MutableList<BaseChatAdapterItem<String>>) {
        // The command holds the list it was given and replays it to every later view, replacing
        // any earlier updateItems.
        val command = UpdateItemsCommand(items)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateItems(items)
        }

        mViewCommands.afterApply(command)
    }

    override fun addItems(items: MutableList<BaseChatAdapterItem<String>>) {
        // Added items are one-execution: a view recreated after delivery gets the last updateItems
        // list but not the items added since.
        val command = AddItemsCommand(items)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.addItems(items)
        }

        mViewCommands.afterApply(command)
    }

    override fun goToUserProfile(user: UserUI) {
        // Navigation runs once; if no view is attached, it waits and fires on the next attach.
        val command = GoToUserProfileCommand(user)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.goToUserProfile(user)
        }

        mViewCommands.afterApply(command)
    }

    override fun goSettingProfile() {
        val command = GoSettingProfileCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.goSettingProfile()
        }

        mViewCommands.afterApply(command)
    }

    override fun setEditMode(enable: Boolean) {
        // One-execution, so every call made while detached is replayed in order. For example, true
        // then false both reach the next view, ending in false, and neither is replayed after
        // that.
        val command = SetEditModeCommand(enable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setEditMode(enable)
        }

        mViewCommands.afterApply(command)
    }

    override fun setAdminMode(enable: Boolean) {
        // Kept under its tag, so the admin state survives view recreation; setAdminMode(true) then
        // setAdminMode(false) replays only false.
        val command = SetAdminModeCommand(enable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setAdminMode(enable)
        }

        mViewCommands.afterApply(command)
    }

    override fun firstAttach() {
        val command = FirstAttachCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.firstAttach()
        }

        mViewCommands.afterApply(command)
    }

    override fun exitFromChat() {
        val command = ExitFromChatCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.exitFromChat()
        }

        mViewCommands.afterApply(command)
    }

    override fun setGroupInfo(avatarUrl: String?, name: String, chatType: ChatType, members: Int) {
        // One-execution: the header values reach a view once, and a view recreated afterwards does
        // not get them from this queue.
        val command = SetGroupInfoCommand(avatarUrl, name, chatType, members)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setGroupInfo(avatarUrl, name, chatType, members)
        }

        mViewCommands.afterApply(command)
    }

    override fun notifyItem(pos: Int, item: BaseChatAdapterItem<String>) {
        // Replayed with the same pos and item, even if the view's list has changed since the call.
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

    override fun onError(err: String) {
        // SkipStrategy never queues this command, so an error raised while no view is attached is
        // lost, and one already shown is not repeated on reattach.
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

    override fun onProgress(show: Boolean, msg: String?) {
        // The latest progress state wins: onProgress(true, "Saving") followed by onProgress(false,
        // null) leaves only the hide command for a recreated view.
        val command = OnProgressCommand(show, msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onProgress(show, msg)
        }

        mViewCommands.afterApply(command)
    }

    override fun onShowDeleteParticipantDialog(show: Boolean, id: String?) {
        // Also kept by tag, so a recreated view reopens the dialog for id after show = true, and a
        // later show = false replaces that.
        val command = OnShowDeleteParticipantDialogCommand(show, id)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onShowDeleteParticipantDialog(show, id)
        }

        mViewCommands.afterApply(command)
    }

    override fun showAddMembersView(chatUI: ChatUI) {
        // Opens the add-members screen once; a chatUI passed while detached waits for the next
        // view.
        val command = ShowAddMembersViewCommand(chatUI)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showAddMembersView(chatUI)
        }

        mViewCommands.afterApply(command)
    }

    override fun showSharedMedia(chatUI: ChatUI) {
        val command = ShowSharedMediaCommand(chatUI)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showSharedMedia(chatUI)
        }

        mViewCommands.afterApply(command)
    }

    override fun showProgressUpdatePacricipants(show: Boolean) {
        // Unlike onProgress, this is one-execution, so a recreated view does not restore this
        // indicator from the queue.
        val command = ShowProgressUpdatePacricipantsCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showProgressUpdatePacricipants(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun onPhotoSelected(path: String) {
        // The path is delivered once, so a picked photo is not handed to the view again after
        // recreation.
        val command = OnPhotoSelectedCommand(path)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onPhotoSelected(path)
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
     * Each inner class stores the call's arguments and replays them in apply. The first
     * constructor argument is the tag that AddToEndSingleStrategy matches on, so two different
     * commands must not share one.
     */
    inner class ShowChoicePhotosCommand : ViewCommand<GroupInfoView>("showChoicePhotos", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.showChoicePhotos()
        }
    }

    inner class UpdPhotoCommand(val url: String) : ViewCommand<GroupInfoView>("updPhoto", AddToEndSingleStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.updPhoto(url)
        }
    }

    inner class UpdateItemsCommand(val items: MutableList<BaseChatAdapterItem<String>>) : ViewCommand<GroupInfoView>("updateItems", AddToEndSingleStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.updateItems(items)
        }
    }

    inner class AddItemsCommand(val items: MutableList<BaseChatAdapterItem<String>>) : ViewCommand<GroupInfoView>("addItems", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.addItems(items)
        }
    }

    inner class GoToUserProfileCommand(val user: UserUI) : ViewCommand<GroupInfoView>("goToUserProfile", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.goToUserProfile(user)
        }
    }

    inner class GoSettingProfileCommand : ViewCommand<GroupInfoView>("goSettingProfile", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.goSettingProfile()
        }
    }

    inner class SetEditModeCommand(val enable: Boolean) : ViewCommand<GroupInfoView>("setEditMode", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.setEditMode(enable)
        }
    }

    inner class SetAdminModeCommand(val enable: Boolean) : ViewCommand<GroupInfoView>("setAdminMode", AddToEndSingleStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.setAdminMode(enable)
        }
    }

    inner class FirstAttachCommand : ViewCommand<GroupInfoView>("firstAttach", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.firstAttach()
        }
    }

    inner class ExitFromChatCommand : ViewCommand<GroupInfoView>("exitFromChat", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.exitFromChat()
        }
    }

    inner class SetGroupInfoCommand(val avatarUrl: String?, val name: String, val chatType: ChatType, val members: Int) : ViewCommand<GroupInfoView>("setGroupInfo", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.setGroupInfo(avatarUrl, name, chatType, members)
        }
    }

    inner class NotifyItemCommand(val pos: Int, val item: BaseChatAdapterItem<String>) : ViewCommand<GroupInfoView>("notifyItem", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.notifyItem(pos, item)
        }
    }

    inner class OnErrorCommand(val err: String) : ViewCommand<GroupInfoView>("onError", SkipStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.onError(err)
        }
    }

    inner class OnProgressCommand(val show: Boolean, val msg: String?) : ViewCommand<GroupInfoView>("onProgress", AddToEndSingleStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.onProgress(show, msg)
        }
    }

    inner class OnShowDeleteParticipantDialogCommand(val show: Boolean, val id: String?) : ViewCommand<GroupInfoView>("onShowDeleteParticipantDialog", AddToEndSingleStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.onShowDeleteParticipantDialog(show, id)
        }
    }

    inner class ShowAddMembersViewCommand(val chatUI: ChatUI) : ViewCommand<GroupInfoView>("showAddMembersView", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.showAddMembersView(chatUI)
        }
    }

    inner class ShowSharedMediaCommand(val chatUI: ChatUI) : ViewCommand<GroupInfoView>("showSharedMedia", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.showSharedMedia(chatUI)
        }
    }

    inner class ShowProgressUpdatePacricipantsCommand(val show: Boolean) : ViewCommand<GroupInfoView>("showProgressUpdatePacricipants", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.showProgressUpdatePacricipants(show)
        }
    }

    inner class OnPhotoSelectedCommand(val path: String) : ViewCommand<GroupInfoView>("onPhotoSelected", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.onPhotoSelected(path)
        }
    }

    inner class OnChangeWallpapersCommand(val chatId: String, val chatWallpaper: String?) : ViewCommand<GroupInfoView>("onChangeWallpapers", OneExecutionStateStrategy::class.java) {

        override fun apply(view: GroupInfoView) {
            view.onChangeWallpapers(chatId, chatWallpaper)
        }
    }
}
