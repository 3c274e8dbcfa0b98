/*
 * Stands between a presenter and its attached LoginView instances. Each interface call is wrapped
 * in a command, handed to the command queue, passed to every attached view, and then passed back
 * to the queue so it can apply the command's strategy. MvpViewState replays the commands left in
 * the queue when a view attaches, which is how a recreated screen gets back its progress and
 * country state. Each nested command class holds the call's arguments, plus a name and strategy
 * class that the queue uses to find, replace or remove it.
 */
package com.nortetra.api.ui.screens.login.fragments.login

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.nortetra.api.data.ui.models.CountryUI

class `LoginView$$State` : MvpViewState<LoginView>(), LoginView {

    override fun showProgress(show: Boolean, msg: String?) {
        val showProgressCommand = ShowProgressCommand(show, msg)
        // beforeApply runs first so the command is queued even when no view is attached; under
        // AddToEndSingle it replaces any earlier showProgress command, so only the latest values
        // are kept.
        mViewCommands.beforeApply(showProgressCommand)
        // With no views, the method returns before afterApply and leaves the command queued for
        // replay on attach.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showProgress(show, msg)
        }
        mViewCommands.afterApply(showProgressCommand)
    }

    override fun onError(err: String) {
        val onErrorCommand = OnErrorCommand(err)
        mViewCommands.beforeApply(onErrorCommand)
        // SkipStrategy never queues, so an error raised while no view is attached is lost rather
        // than shown later.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.onError(err)
        }
        mViewCommands.afterApply(onErrorCommand)
    }

    override fun getAllCounties(countriesUI: List<CountryUI>, countryCode: String) {
        val getAllCountiesCommand = GetAllCountiesCommand(countriesUI, countryCode)
        mViewCommands.beforeApply(getAllCountiesCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.getAllCounties(countriesUI, countryCode)
        }
        // Under OneExecutionStateStrategy, afterApply removes the command once it is delivered; if
        // no view was attached, it stays queued and goes to the next view that attaches.
        mViewCommands.afterApply(getAllCountiesCommand)
    }

    override fun onChangeCountryInfo(countryName: String, phoneCode: String, countryFlag: String?) {
        val onChangeCountryInfoCommand = OnChangeCountryInfoCommand(countryName, phoneCode, countryFlag)
        mViewCommands.beforeApply(onChangeCountryInfoCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.onChangeCountryInfo(countryName, phoneCode, countryFlag)
        }
        mViewCommands.afterApply(onChangeCountryInfoCommand)
    }

    override fun onSuccessRequestSms(smsId: String, phoneCode: String, phoneNumber: String) {
        val onSuccessRequestSmsCommand = OnSuccessRequestSmsCommand(smsId, phoneCode, phoneNumber)
        mViewCommands.beforeApply(onSuccessRequestSmsCommand)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.onSuccessRequestSms(smsId, phoneCode, phoneNumber)
        }
        mViewCommands.afterApply(onSuccessRequestSmsCommand)
    }

    /**
     * The queue matches on the name string and strategy class: two showProgress calls share
     * "showProgress", so the second replaces the first.
     */
    inner class ShowProgressCommand(
        @JvmField val show: Boolean,
        @JvmField val msg: String?
    )
        : ViewCommand<LoginView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.showProgress(show, msg)
        }
    }

    inner class GetAllCountiesCommand(
        @JvmField val countriesUI: List<CountryUI>,
        @JvmField val countryCode: String
    )
        : ViewCommand<LoginView>("getAllCounties", OneExecutionStateStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.getAllCounties(countriesUI, countryCode)
        }
    }

    inner class OnErrorCommand(
        @JvmField val err: String
    )
        : ViewCommand<LoginView>("onError", SkipStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.onError(err)
        }
    }

    inner class OnChangeCountryInfoCommand(
        @JvmField val countryName: String,
        @JvmField val phoneCode: String,
        @JvmField val countryFlag: String?
    )
        : ViewCommand<LoginView>("onChangeCountryInfo", AddToEndSingleStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.onChangeCountryInfo(countryName, phoneCode, countryFlag)
        }
    }

    inner class OnSuccessRequestSmsCommand(
        @JvmField val smsId: String,
        @JvmField val phoneCode: String,
        @JvmField val phoneNumber: String
    )
        : ViewCommand<LoginView>("onSuccessRequestSms", OneExecutionStateStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.onSuccessRequestSms(smsId, phoneCode, phoneNumber)
        }
    }
}
