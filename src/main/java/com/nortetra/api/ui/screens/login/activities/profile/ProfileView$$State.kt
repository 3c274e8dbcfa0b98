/*
 * Stands between the presenter and the real ProfileView instances: each method wraps its call and
 * arguments in a command, records it in mViewCommands, then calls every attached view directly.
 * The command is recorded even when no view is attached, so it can be replayed to a view that
 * attaches later, while afterApply runs only after a real delivery. Each inner command class
 * stores the call's arguments and a tag naming the method, and its strategy, which matches the
 * annotation in ProfileView, decides whether the command is kept, replaced or dropped.
 */
package com.nortetra.api.ui.screens.login.activities.profile

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

open class `ProfileView$$State` : MvpViewState<ProfileView>(), ProfileView{

    /**
     * One-shot command: with no view attached, afterApply is skipped, so it stays queued and
     * reaches the next view once.
     */
    override fun showChoicePhotos() {
        val showChoicePhotosCommand = ShowChoicePhotosCommand()
        this.mViewCommands.beforeApply(showChoicePhotosCommand)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.showChoicePhotos()
            }
            this.mViewCommands.afterApply(showChoicePhotosCommand)
        }
    }

    /**
     * Only the newest updPhoto command is kept, so a returning view sees the last URL and not
     * every earlier one.
     */
    override fun updPhoto(url: String) {
        val updPhotoCommand = UpdPhotoCommand(url)
        this.mViewCommands.beforeApply(updPhotoCommand)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.updPhoto(url)
            }
            this.mViewCommands.afterApply(updPhotoCommand)
        }
    }

    /**
     * Only the latest progress command is kept; for example onProgress(true, msg) followed by
     * onProgress(false, null) leaves just the hide call for a reattached view.
     */
    override fun onProgress(show: Boolean, msg: String?) {
        val onProgressCommand = OnProgressCommand(show, msg)
        this.mViewCommands.beforeApply(onProgressCommand)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.onProgress(show, msg)
            }
            this.mViewCommands.afterApply(onProgressCommand)
        }
    }

    /**
     * SkipStrategy stores nothing, so an error raised while no view is attached is never shown.
     */
    override fun onError(err: String) {
        val onErrorCommand = OnErrorCommand(err)
        this.mViewCommands.beforeApply(onErrorCommand)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.onError(err)
            }
            this.mViewCommands.afterApply(onErrorCommand)
        }
    }

    override fun activityDestroy() {
        val activityDestroyCommand = ActivityDestroyCommand()
        this.mViewCommands.beforeApply(activityDestroyCommand)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.activityDestroy()
            }
            this.mViewCommands.afterApply(activityDestroyCommand)
        }
    }

    /**
     * A success reported with no view attached waits in the queue and fires once when a view
     * attaches.
     */
    override fun onSuccessUpdateProfile() {
        val onSuccessUpdateProfileCommand = OnSuccessUpdateProfileCommand()
        this.mViewCommands.beforeApply(onSuccessUpdateProfileCommand)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.onSuccessUpdateProfile()
            }
            this.mViewCommands.afterApply(onSuccessUpdateProfileCommand)
        }
    }

    /**
     * Only the latest avatar and nickname pair is kept for replay.
     */
    override fun setProfileInfo(avatarUrl: String?, nickname: String?) {
        val setProfileInfoCommand = SetProfileInfoCommand(avatarUrl, nickname)
        this.mViewCommands.beforeApply(setProfileInfoCommand)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.setProfileInfo(avatarUrl, nickname)
            }
            this.mViewCommands.afterApply(setProfileInfoCommand)
        }
    }

    override fun onPhotoSelected(path: String) {
        val onPhotoSelectedCommand = OnPhotoSelectedCommand(path)
        this.mViewCommands.beforeApply(onPhotoSelectedCommand)
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (view in this.mViews) {
                view.onPhotoSelected(path)
            }
            this.mViewCommands.afterApply(onPhotoSelectedCommand)
        }

    }

    /**
     * Keeps the path so a replay to a newly attached view passes the value from the original call.
     */
    inner class OnPhotoSelectedCommand internal constructor(val path: String)
        : ViewCommand<ProfileView>("onPhotoSelected", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ProfileView) {

            view.onPhotoSelected(path)
        }
    }

    /**
     * Both arguments are kept so replay uses the values given at call time, nulls included.
     */
    inner class SetProfileInfoCommand internal constructor(val avatarUrl: String?, val nickname: String?)
        : ViewCommand<ProfileView>("setProfileInfo", AddToEndSingleStrategy::class.java) {

        override fun apply(view: ProfileView) {
            view.setProfileInfo(avatarUrl, nickname)
        }
    }

    inner class OnSuccessUpdateProfileCommand internal constructor()
        : ViewCommand<ProfileView>("onSuccessUpdateProfile", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ProfileView) {
            view.onSuccessUpdateProfile()
        }
    }

    inner class ActivityDestroyCommand internal constructor()
        : ViewCommand<ProfileView>("activityDestroy", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ProfileView) {
            view.activityDestroy()
        }
    }

    /**
     * The tag and SkipStrategy must stay in step with the annotation on onError in ProfileView.
     */
    inner class OnErrorCommand internal constructor(val err: String)
        : ViewCommand<ProfileView>("onError", SkipStrategy::class.java) {

        override fun apply(view: ProfileView) {
            view.onError(err)
        }
    }

    /**
     * Holds both the flag and the message so a replay restores the spinner text as well as its
     * visibility.
     */
    inner class OnProgressCommand internal constructor(val show: Boolean, val msg: String?)
        : ViewCommand<ProfileView>("onProgress", AddToEndSingleStrategy::class.java) {

        override fun apply(view: ProfileView) {
            view.onProgress(show, msg)
        }
    }

    inner class UpdPhotoCommand internal constructor(val url: String)
        : ViewCommand<ProfileView>("updPhoto", AddToEndSingleStrategy::class.java) {

        override fun apply(view: ProfileView) {
            view.updPhoto(url)
        }
    }

    inner class ShowChoicePhotosCommand internal constructor()
        : ViewCommand<ProfileView>("showChoicePhotos", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ProfileView) {
            view.showChoicePhotos()
        }
    }

}
