/*
 * Moxy view-state proxy for TrofeyView: each call is wrapped in a command, recorded in
 * mViewCommands and forwarded to every attached view. AddToEndSingleStrategy keeps only the newest
 * command of a given name, so a view that attaches later receives just the last trophy list and
 * progress state. OneExecutionStateStrategy drops the command once applied, so an error is not
 * shown again. All three methods follow the same order: beforeApply, then delivery to the views,
 * then afterApply.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.trofey

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.TrophyUI

class `TrofeyView$$State` : MvpViewState<TrofeyView>(), TrofeyView {
    override fun updateTrophies(trophyList: MutableList<TrophyUI>) {
        // The command keeps a reference to the presenter's mutable list, so replaying it later
        // shows the list as it is at replay time.
        val currentViewCommand = UpdateTrophiesCommand(trophyList)
        mViewCommands.beforeApply(currentViewCommand)

        // With no view attached, the method returns before afterApply, leaving the command queued
        // for replay when a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateTrophies(trophyList)
        }

        // Lets the strategy update the queue after delivery; for OneExecutionStateStrategy this is
        // where the command is removed.
        mViewCommands.afterApply(currentViewCommand)
    }

    override fun showUpdateProgress(show: Boolean) {
        val currentViewCommand = ShowUpdateProgressCommand(show)
        mViewCommands.beforeApply(currentViewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showUpdateProgress(show)
        }

        mViewCommands.afterApply(currentViewCommand)
    }

    override fun onError(error: String) {
        val currentViewCommand = OnErrorCommand(error)
        // An error raised while no view is attached stays queued and is delivered once to the next
        // view that attaches.
        mViewCommands.beforeApply(currentViewCommand)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError(error)
        }

        mViewCommands.afterApply(currentViewCommand)
    }

    /**
     * The command name passed to ViewCommand is the key AddToEndSingleStrategy uses to replace
     * older commands of the same kind.
     */
    inner class UpdateTrophiesCommand(val trophyList: MutableList<TrophyUI>) :
            ViewCommand<TrofeyView>("updateTrophies", AddToEndSingleStrategy::class.java) {
        override fun apply(view: TrofeyView) {
            view.updateTrophies(trophyList)
        }
    }

    inner class ShowUpdateProgressCommand(val show: Boolean) :
            ViewCommand<TrofeyView>("showUpdateProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: TrofeyView) {
            view.showUpdateProgress(show)
        }
    }

    inner class OnErrorCommand(val error: String) :
            ViewCommand<TrofeyView>("onError", OneExecutionStateStrategy::class.java) {
        /**
         * Used when replaying to a newly attached view; direct calls above deliver to views
         * already attached.
         */
        override fun apply(view: TrofeyView) {
            view.onError(error)
        }
    }

}
