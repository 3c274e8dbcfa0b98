/*
 * Sits between WordPresenter and any attached WordActivity views, forwarding each call while
 * keeping a command queue so a view can be brought up to date when it reattaches. Each call wraps
 * its arguments in a command and lets the command's strategy update the queue. It then delivers
 * the call to every attached view and lets the strategy finish. Count and credential commands are
 * kept as the latest of their kind, while the new-word command runs once.
 */
package com.nortetra.api.ui.screens.test.activities.word

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.WordFullUI

class `WordView$$State` : MvpViewState<WordView>(), WordView {

    inner class OnNewWordCommand(val wordInfo: WordFullUI) : ViewCommand<WordView>("onNewWord", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: WordView) {
            mvpView.onNewWord(wordInfo)
        }
    }


    /**
     * The name must match the view method; AddToEndSingle drops earlier commands with it, so only
     * the latest count is replayed.
     */
    inner class OnWordCountCommand(val count : Int) : ViewCommand<WordView>("onWordCount", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: WordView) {
            mvpView.onWordCount(count)
        }
    }

    inner class OnPicCountCommand(val count : Int) : ViewCommand<WordView>("onPicCount", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: WordView) {
            mvpView.onPicCount(count)
        }
    }

    inner class OnPhoneCredentionsCommand(val phoneId : String, val pass: String) : ViewCommand<WordView>("onPhoneCredentions", AddToEndSingleStrategy::class.java) {

        override fun apply(mvpView: WordView) {
            mvpView.onPhoneCredentions(phoneId, pass)
        }
    }

    override fun onNewWord(ui: WordFullUI) {
        val command = OnNewWordCommand(ui)
        // beforeApply runs first so the command is queued even with no view attached, and can be
        // replayed on attach.
        mViewCommands.beforeApply(command)
        // Returning here skips afterApply, so a one-shot command stays queued until a view
        // attaches rather than being dropped.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (mvpView in mViews) {
            mvpView.onNewWord(ui)
        }

        mViewCommands.afterApply(command)
    }

    override fun onWordCount(count: Int) {
        val command = OnWordCountCommand(count)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (mvpView in mViews) {
            mvpView.onWordCount(count)
        }

        mViewCommands.afterApply(command)
    }

    override fun onPicCount(count: Int) {
        val command = OnPicCountCommand(count)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (mvpView in mViews) {
            mvpView.onPicCount(count)
        }

        mViewCommands.afterApply(command)
    }

    override fun onPhoneCredentions(phoneId: String, pass: String) {
        val command = OnPhoneCredentionsCommand(phoneId, pass)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (mvpView in mViews) {
            mvpView.onPhoneCredentions(phoneId, pass)
        }

        mViewCommands.afterApply(command)
    }
}
