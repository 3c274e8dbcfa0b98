/*
 * Relays each WelcomeView call to every attached view and records it as a command, so that a view
 * attaching later can be brought up to date. Each method wraps its arguments in a command, lets
 * the strategy queue it, delivers it, and then lets the strategy clean up. Commands issued while
 * no view is attached stay queued until Moxy replays them.
 */
package com.nortetra.api.ui.screens.welcome.activities.welcome

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.CountryUI

class `WelcomeView$$State` : MvpViewState<WelcomeView>(), WelcomeView {

	override fun alreadyLogin(login: Boolean) {
		val command = AlreadyLoginCommand(login)
		// The command is queued before delivery, so it is kept even when no view is present.
		mViewCommands.beforeApply(command)
		// Returning here skips afterApply, so the command stays in the queue and is applied when a
		// view attaches.
		if (mViews == null || mViews.isEmpty()) return

		for (view in mViews) {
			view.alreadyLogin(login)
		}
		// Under OneExecutionStateStrategy, afterApply removes the command once it has been
		// delivered, so it is not replayed.
		mViewCommands.afterApply(command)
	}

	override fun getCountry(country: CountryUI) {
		val command = GetCountryCommand(country)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) return

		for (view in mViews) {
			view.getCountry(country)
		}
		mViewCommands.afterApply(command)
	}

	override fun showProgress(show: Boolean, msg: String?) {
		val command = ShowProgressCommand(show, msg)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) return

		for (view in mViews) {
			view.showProgress(show, msg)
		}
		mViewCommands.afterApply(command)
	}

	override fun onError(msg: String) {
		val command = OnErrorCommand(msg)
		mViewCommands.beforeApply(command)
		if (mViews == null || mViews.isEmpty()) return

		for (view in mViews) {
			view.onError(msg)
		}
		mViewCommands.afterApply(command)
	}

	/**
	 * Each command keeps the arguments of the original call so the same call can be replayed later
	 * on a newly attached view.
	 */
	inner class AlreadyLoginCommand(val login: Boolean) : ViewCommand<WelcomeView>("alreadyLogin", OneExecutionStateStrategy::class.java) {
		override fun apply(view: WelcomeView) {
			view.alreadyLogin(login)
		}
	}

	inner class GetCountryCommand(val country: CountryUI) : ViewCommand<WelcomeView>("getCountry", OneExecutionStateStrategy::class.java) {
		override fun apply(view: WelcomeView) {
			view.getCountry(country)
		}
	}

	/**
	 * AddToEndSingleStrategy replaces any earlier showProgress command: after showProgress(true,
	 * msg) and then showProgress(false, null), only the false call is replayed.
	 */
	inner class ShowProgressCommand(val show: Boolean, val msg: String?) : ViewCommand<WelcomeView>("showProgress", AddToEndSingleStrategy::class.java) {
		override fun apply(view: WelcomeView) {
			view.showProgress(show, msg)
		}
	}

	inner class OnErrorCommand(val msg: String) : ViewCommand<WelcomeView>("onError", OneExecutionStateStrategy::class.java) {
		override fun apply(view: WelcomeView) {
			view.onError(msg)
		}
	}
}
