/*
 * Queues and forwards every AddParticipantView call so the screen state survives views detaching
 * and reattaching. Each method wraps its arguments in a command and lets mViewCommands apply that
 * command's strategy before delivery. It then calls the same method on every attached view and
 * runs afterApply. When no view is attached, the method returns before afterApply, so the command
 * stays in the queue for replay on the next attach. Each inner command class stores the arguments
 * and replays them through apply, using a strategy that matches the interface's annotation.
 */
package com.nortetra.api.ui.screens.main.fragments.addparticipant

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.nortetra.api.data.ui.models.ParticipantUI
import com.nortetra.api.data.ui.models.UserUI

/**
 * Implements the view interface itself, so a presenter can call it like a real view, while mViews
 * and mViewCommands come from MvpViewState.
 */
class `AddParticipantView$$State` : MvpViewState<AddParticipantView>(), AddParticipantView {

    override fun updateUsers(userList: List<UserUI>) {
        val updateUsersCommand = UpdateUsersCommand(userList)
        // beforeApply runs first so the strategy decides, even with no view attached, whether the
        // command is kept; with AddToEndSingleStrategy any earlier updateUsers command is
        // replaced, so only the newest list is replayed.
        mViewCommands.beforeApply(updateUsersCommand)

        // Returning here skips afterApply, which leaves the command queued for the next view to
        // attach.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateUsers(userList)
        }

        // afterApply lets the strategy drop a command once it has been delivered;
        // AddToEndSingleStrategy keeps it queued for views that attach later.
        mViewCommands.afterApply(updateUsersCommand)
    }

    override fun onShowAddParticipantDialog(show: Boolean, userId: String?) {
        val onShowAddParticipantDialogCommand = OnShowAddParticipantDialogCommand(show, userId)
        mViewCommands.beforeApply(onShowAddParticipantDialogCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onShowAddParticipantDialog(show, userId)
        }

        mViewCommands.afterApply(onShowAddParticipantDialogCommand)
    }

    override fun onError(err: String) {
        val onErrorCommand = OnErrorCommand(err)
        mViewCommands.beforeApply(onErrorCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError(err)
        }

        mViewCommands.afterApply(onErrorCommand)
    }

    override fun onParticipantAdded(participantUI: ParticipantUI) {
        val onParticipantAddedCommand = OnParticipantAddedCommand(participantUI)
        mViewCommands.beforeApply(onParticipantAddedCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onParticipantAdded(participantUI)
        }

        mViewCommands.afterApply(onParticipantAddedCommand)
    }

    override fun showProgress(show: Boolean) {
        val showProgressCommand = ShowProgressCommand(show)
        mViewCommands.beforeApply(showProgressCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showProgress(show)
        }

        mViewCommands.afterApply(showProgressCommand)
    }

    override fun enableSearchView(isActive: Boolean, query: String?) {
        val enableSearchViewCommand = EnableSearchViewCommand(isActive, query)
        mViewCommands.beforeApply(enableSearchViewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.enableSearchView(isActive, query)
        }

        mViewCommands.afterApply(enableSearchViewCommand)
    }

    override fun updateOnlineStatus(pos: Int) {
        val updateOnlineCommand = UpdateOnlineStatusCommand(pos)
        mViewCommands.beforeApply(updateOnlineCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateOnlineStatus(pos)
        }

        mViewCommands.afterApply(updateOnlineCommand)
    }

    override fun showNoActivityView(show: Boolean) {
        val showNoActivityViewCommand = ShowNoActivityViewCommand(show)
        mViewCommands.beforeApply(showNoActivityViewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showNoActivityView(show)
        }

        mViewCommands.afterApply(showNoActivityViewCommand)
    }

    /**
     * Inner commands hold their arguments, and apply replays them on a view that attaches after
     * the original call.
     */
    inner class UpdateUsersCommand(val users: List<UserUI>) : ViewCommand<AddParticipantView>("updateUsers", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AddParticipantView) {
            view.updateUsers(users)
        }
    }

    inner class OnShowAddParticipantDialogCommand(
        val show: Boolean,
        val id: String?
    ) : ViewCommand<AddParticipantView>("onShowAddParticipantDialog", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AddParticipantView) {
            view.onShowAddParticipantDialog(show, id)
        }
    }

    /**
     * OneExecutionStateStrategy keeps the error only until afterApply runs after a delivery, so an
     * error raised with no view attached is shown once on the next attach and not again after
     * that.
     */
    inner class OnErrorCommand(
        val error: String
    ) : ViewCommand<AddParticipantView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AddParticipantView) {
            view.onError(error)
        }
    }

    inner class OnParticipantAddedCommand(
        val participant: ParticipantUI
    ) : ViewCommand<AddParticipantView>("onParticipantAdded", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AddParticipantView) {
            view.onParticipantAdded(participant)
        }
    }

    inner class ShowProgressCommand(
        val show: Boolean
    ) : ViewCommand<AddParticipantView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AddParticipantView) {
            view.showProgress(show)
        }
    }

    /**
     * Like errors and added participants, the search state is delivered once and is not restored
     * on a later reattach.
     */
    inner class EnableSearchViewCommand(
        val enable: Boolean,
        val text: String?
    ) : ViewCommand<AddParticipantView>("enableSearchView", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AddParticipantView) {
            view.enableSearchView(enable, text)
        }
    }

    /**
     * SkipStrategy stores nothing, so an online status change made while no view is attached is
     * lost rather than replayed.
     */
    inner class UpdateOnlineStatusCommand(
        val pos: Int
    ) : ViewCommand<AddParticipantView>("updateOnlineStatus", SkipStrategy::class.java) {
        override fun apply(view: AddParticipantView) {
            view.updateOnlineStatus(pos)
        }
    }

    inner class ShowNoActivityViewCommand(
        val show: Boolean
    ) : ViewCommand<AddParticipantView>("showNoActivityView", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AddParticipantView) {
            view.showNoActivityView(show)
        }
    }
}
