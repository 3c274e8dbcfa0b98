/*
 * Stands between the profile presenter and its attached views. Each ProfileView call is wrapped in
 * a ViewCommand, handed to the command queue, then forwarded to every attached view. The queue's
 * strategy, set per command class, decides what is kept for views that attach later or come back
 * after being recreated, so state can be replayed through each command's apply. Every method
 * follows the same order: build the command, call beforeApply, stop if no view is attached,
 * forward the call, then call afterApply.
 */
package com.nortetra.api.ui.screens.main.fragments.profile

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

/**
 * Implements ProfileView itself, so the presenter talks to this object as if it were the view;
 * mViews and mViewCommands come from MvpViewState.
 */
class `ProfileView$$State` : MvpViewState<ProfileView>(), ProfileView {

    override fun firstAttach() {
        val command = FirstAttachCommand()
        // beforeApply runs before the attached-view check so the strategy stores the command even
        // when nothing is attached; moving it below the return would lose calls made while the
        // screen is detached.
        mViewCommands.beforeApply(command)

        // With no views attached the method returns early and skips afterApply, so a
        // OneExecutionStateStrategy command such as this one stays queued and runs once when a
        // view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.firstAttach()
        }

        // afterApply lets the strategy react to the command having reached the views; for
        // OneExecutionStateStrategy this takes it out of the queue so it is not run again on the
        // next attach.
        mViewCommands.afterApply(command)
    }

    override fun setProfileInfo(avatarUrl: String?, phone: String?, nickname: String?) {
        // Queued with OneExecutionStateStrategy: two calls made while detached are both kept and
        // replayed in order, after which neither is shown again to a recreated view.
        val command = SetProfileInfoCommand(avatarUrl, phone, nickname)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.setProfileInfo(avatarUrl, phone, nickname)
        }

        mViewCommands.afterApply(command)
    }

    override fun setEditMode(enable: Boolean) {
        val command = SetEditModeCommand(enable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.setEditMode(enable)
        }

        mViewCommands.afterApply(command)
    }

    override fun onError(err: String) {
        // SkipStrategy never queues the command, so an error raised while no view is attached is
        // dropped rather than shown later.
        val command = OnErrorCommand(err)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.onError(err)
        }

        mViewCommands.afterApply(command)
    }

    override fun onProgress(show: Boolean, msg: String?) {
        // AddToEndSingleStrategy keeps only the newest onProgress in the queue. For example,
        // onProgress(true, "Saving") followed by onProgress(false, null) leaves just the hide
        // command, which stays queued and is reapplied to each newly attached view.
        val command = OnProgressCommand(show, msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.onProgress(show, msg)
        }

        mViewCommands.afterApply(command)
    }

    override fun showChoicePhotos() {
        val command = ShowChoicePhotosCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showChoicePhotos()
        }

        mViewCommands.afterApply(command)
    }

    override fun updPhoto(url: String) {
        // Same latest-only rule as onProgress: only the last url is kept, and it is reapplied on
        // every attach.
        val command = UpdPhotoCommand(url)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.updPhoto(url)
        }

        mViewCommands.afterApply(command)
    }

    override fun logout() {
        val command = LogoutCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.logout()
        }

        mViewCommands.afterApply(command)
    }

    override fun tryToChangeSymbolAvatar(nickname: String) {
        val command = TryToChangeSymbolAvatarCommand(nickname)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.tryToChangeSymbolAvatar(nickname)
        }

        mViewCommands.afterApply(command)
    }

    override fun onCheckedFragment(settingItems: HashMap<Int, ProfilePresenter.SettingItem>) {
        // The command holds the very map passed in, not a copy, so changes made to that map after
        // this call appear when the command is replayed.
        val command = OnCheckedFragmentCommand(settingItems)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.onCheckedFragment(settingItems)
        }

        mViewCommands.afterApply(command)
    }

    override fun updateAchievementCount(achieveCount: Int, level: Int, money: Int) {
        val command = UpdateAchievementCountCommand(achieveCount, level, money)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.updateAchievementCount(achieveCount, level, money)
        }

        mViewCommands.afterApply(command)
    }

    override fun onPhotoSelected(path: String) {
        val command = OnPhotoSelectedCommand(path)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.onPhotoSelected(path)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The string is the command's tag in the queue; apply is what replay calls on a view that
     * attaches after the original call.
     */
    inner class FirstAttachCommand : ViewCommand<ProfileView>("firstAttach", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.firstAttach()
        }
    }

    inner class SetProfileInfoCommand(val avatarUrl: String?, val phone: String?, val nickname: String?) : ViewCommand<ProfileView>("setProfileInfo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.setProfileInfo(avatarUrl, phone, nickname)
        }
    }

    inner class SetEditModeCommand(val enable: Boolean) : ViewCommand<ProfileView>("setEditMode", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.setEditMode(enable)
        }
    }

    inner class OnErrorCommand(val err: String) : ViewCommand<ProfileView>("onError", SkipStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.onError(err)
        }
    }

    inner class OnProgressCommand(val show: Boolean, val msg: String?) : ViewCommand<ProfileView>("onProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.onProgress(show, msg)
        }
    }

    inner class ShowChoicePhotosCommand : ViewCommand<ProfileView>("showChoicePhotos", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.showChoicePhotos()
        }
    }

    inner class UpdPhotoCommand(val url: String) : ViewCommand<ProfileView>("updPhoto", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.updPhoto(url)
        }
    }

    inner class LogoutCommand : ViewCommand<ProfileView>("logout", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.logout()
        }
    }

    inner class TryToChangeSymbolAvatarCommand(val nickname: String) : ViewCommand<ProfileView>("tryToChangeSymbolAvatar", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.tryToChangeSymbolAvatar(nickname)
        }
    }

    inner class OnCheckedFragmentCommand(val settingItems: HashMap<Int, ProfilePresenter.SettingItem>) : ViewCommand<ProfileView>("onCheckedFragment", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.onCheckedFragment(settingItems)
        }
    }

    inner class UpdateAchievementCountCommand(val achieveCount: Int, val level: Int, val money: Int) : ViewCommand<ProfileView>("updateAchievementCount", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.updateAchievementCount(achieveCount, level, money)
        }
    }

    inner class OnPhotoSelectedCommand(val path: String) :
            ViewCommand<ProfileView>("onPhotoSelected", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileView) {
            view.onPhotoSelected(path)
        }
    }
}
