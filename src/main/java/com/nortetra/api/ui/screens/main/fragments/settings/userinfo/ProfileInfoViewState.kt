/*
 * Stands between the presenter and any attached ProfileInfoView instances. Each call is wrapped in
 * a command object, handed to the command queue, forwarded to every attached view, and then
 * reported back to the queue. The queue uses each command's strategy to decide what is replayed
 * when a view attaches later, so the four methods share one pattern and differ only in the command
 * they build.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.userinfo

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.nortetra.api.data.remote.http.models.User
import java.util.Date

class `ProfileInfoView$$State` :
    MvpViewState<ProfileInfoView>(),
    ProfileInfoView {

    override fun initProfileInfo(gender: User.Gender, birthDate: Date) {
        val command =
            InitProfileInfoCommand(gender, birthDate)
        // beforeApply lets the queue record or drop the command according to its strategy before
        // any view sees it.
        mViewCommands.beforeApply(command)

        // With no view attached the method returns before afterApply, so a queued command stays
        // pending and is replayed through its apply method once a view attaches.
        if (mViews == null || mViews.size == 0) {
            return
        }

        for (view in mViews) {
            view.initProfileInfo(gender, birthDate)
        }

        // afterApply lets the strategy discard commands that should run only once, such as this
        // one.
        mViewCommands.afterApply(command)
    }

    override fun onError(err: String) {
        val command = OnErrorCommand(err)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.size == 0) {
            return
        }

        for (view in mViews) {
            view.onError(err)
        }

        mViewCommands.afterApply(command)
    }

    override fun onProgress(show: Boolean) {
        val command = OnProgressCommand(show)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.size == 0) {
            return
        }

        for (view in mViews) {
            view.onProgress(show)
        }

        mViewCommands.afterApply(command)
    }

    override fun successUpdateProfile() {
        val command = SuccessUpdateProfileCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.size == 0) {
            return
        }

        for (view in mViews) {
            view.successUpdateProfile()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The name and strategy given to ViewCommand must match the annotation on ProfileInfoView, or
     * replay would follow a different rule than the interface declares.
     */
    inner class InitProfileInfoCommand(val gender: User.Gender, val birthDate: Date) : ViewCommand<ProfileInfoView>("initProfileInfo", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileInfoView) {
            view.initProfileInfo(gender, birthDate)
        }
    }

    inner class OnErrorCommand(val err: String) : ViewCommand<ProfileInfoView>("onError", SkipStrategy::class.java) {
        override fun apply(view: ProfileInfoView) {
            view.onError(err)
        }
    }

    inner class OnProgressCommand(val show: Boolean) : ViewCommand<ProfileInfoView>("onProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ProfileInfoView) {
            view.onProgress(show)
        }
    }

    inner class SuccessUpdateProfileCommand : ViewCommand<ProfileInfoView>("successUpdateProfile", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ProfileInfoView) {
            view.successUpdateProfile()
        }
    }
}
