/*
 * Stands between the presenter and any attached SmsView. Each method wraps its arguments in a
 * command, lets the command queue record it according to its strategy, forwards the call to every
 * attached view, then lets the queue drop it if the strategy says so. With no view attached, the
 * method returns after recording. The command then waits in the queue and its apply replays it on
 * the next view that attaches. Command names match the method names, and AddToEndSingle uses that
 * name to replace an older command of the same kind.
 */
package com.nortetra.api.ui.screens.login.fragments.sms

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy

class `SmsView$$State` : MvpViewState<SmsView>(), SmsView{
    override fun showProgress(
        show: Boolean,
        msg: String?
    ) {
        val command = ShowProgressCommand(show, msg)
        // Recorded before forwarding, so the queue holds the command even when no view is
        // attached.
        mViewCommands.beforeApply(command)

        // Returning early skips afterApply, so a stored command stays queued until a view attaches
        // and receives it.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showProgress(show, msg)
        }

        // Lets strategies that deliver only once, such as OneExecution, remove the command now
        // that views have received it.
        mViewCommands.afterApply(command)
    }

    override fun onError(err: String) {
        val command = OnErrorCommand(err)
        // Under SkipStrategy the error is never stored, so a message sent while no view is
        // attached is lost rather than replayed.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError(err)
        }

        mViewCommands.afterApply(command)
    }

    override fun onShowPhoneNumber(phoneNumber: String) {
        val command = OnShowPhoneNumberCommand(phoneNumber)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onShowPhoneNumber(phoneNumber)
        }

        mViewCommands.afterApply(command)
    }

    override fun onResendTimer(time: Int) {
        val command = OnResendTimerCommand(time)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onResendTimer(time)
        }

        mViewCommands.afterApply(command)
    }

    override fun enableButtonBack(enable: Boolean) {
        val command = EnableButtonBackCommand(enable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.enableButtonBack(enable)
        }

        mViewCommands.afterApply(command)
    }

    override fun onSuccessUserCreated() {
        // If the fragment is detached when creation succeeds, this command stays queued, so
        // navigation still happens once when a view attaches.
        val command = OnSuccessUserCreatedCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onSuccessUserCreated()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * apply replays the stored arguments into a later view; only the newest show or hide state is
     * replayed.
     */
    inner class ShowProgressCommand constructor(val show: Boolean, val msg: String?) : ViewCommand<SmsView>("showProgress",
        AddToEndSingleStrategy::class.java){
        override fun apply(view: SmsView) {
            view.showProgress(show, msg)
        }
    }

    inner class OnErrorCommand constructor(val err: String) : ViewCommand<SmsView>("onError",
        SkipStrategy::class.java){
        override fun apply(view: SmsView) {
            view.onError(err)
        }
    }

    inner class OnShowPhoneNumberCommand constructor(val phoneNumber: String) : ViewCommand<SmsView>("onShowPhoneNumber",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: SmsView) {
            view.onShowPhoneNumber(phoneNumber)
        }
    }

    /**
     * For example, if ticks of 30, 29 and 28 arrive while detached, only 28 is shown when the view
     * attaches.
     */
    inner class OnResendTimerCommand constructor(val time: Int) : ViewCommand<SmsView>("onResendTimer",
        AddToEndSingleStrategy::class.java){
        override fun apply(view: SmsView) {
            view.onResendTimer(time)
        }
    }

    inner class EnableButtonBackCommand constructor(val enable: Boolean) : ViewCommand<SmsView>("enableButtonBack",
        AddToEndSingleStrategy::class.java){
        override fun apply(view: SmsView) {
            view.enableButtonBack(enable)
        }
    }

    inner class OnSuccessUserCreatedCommand constructor() : ViewCommand<SmsView>("onSuccessUserCreated",
        OneExecutionStateStrategy::class.java){
        override fun apply(view: SmsView) {
            view.onSuccessUserCreated()
        }
    }

}
