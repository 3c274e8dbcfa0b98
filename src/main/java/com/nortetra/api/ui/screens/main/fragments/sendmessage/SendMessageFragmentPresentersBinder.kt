/*
 * Connects SendMessageFragment to its presenter for Moxy. The single field binder declares
 * sendMessagePresenter as a local presenter, builds it through provideSendMessagePresenter and
 * assigns it to the field. Each call to getPresenterFields returns a new list holding that one
 * binder.
 */
package com.nortetra.api.ui.screens.main.fragments.sendmessage

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

open class `SendMessageFragment$$PresentersBinder` : PresenterBinder<SendMessageFragment>() {

		open inner class sendMessagePresenterBinder : PresenterField<SendMessageFragment>(
				"sendMessagePresenter",
				PresenterType.LOCAL,
				null,
				SendMessagePresenter::class.java) {
				override fun bind(target: SendMessageFragment, presenter: MvpPresenter<*>) {
						target.sendMessagePresenter = presenter as SendMessagePresenter
				}

				override fun providePresenter(delegated: SendMessageFragment): SendMessagePresenter =
						delegated.provideSendMessagePresenter()
		}

		override fun getPresenterFields(): MutableList<PresenterField<SendMessageFragment>> {
				val presenters = mutableListOf<PresenterField<SendMessageFragment>>()
				presenters.add(sendMessagePresenterBinder())
				return presenters
		}
}
