/*
 * Tells the presenter library that NewMessageFragment has one local presenter field,
 * newMessagePresenter. It creates a new NewMessagePresenter when one is needed and writes it into
 * the fragment's lateinit field.
 */
package com.nortetra.api.ui.screens.main.fragments.newmessage

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `NewMessageFragment$$PresentersBinder`: PresenterBinder<NewMessageFragment>() {
	/**
	 * Describes the field by name, as LOCAL with no tag, and by presenter class.
	 */
	inner class newMessagePresenterBinder : PresenterField<NewMessageFragment>(
			"newMessagePresenter",
			PresenterType.LOCAL,
			null,
			NewMessagePresenter::class.java) {

		override fun bind(objectDelegate: NewMessageFragment, presenter: MvpPresenter<*>) {
			// The cast holds because the library hands back the presenter this field provides.
			objectDelegate.newMessagePresenter = presenter as NewMessagePresenter
		}

		override fun providePresenter(objectDelegate: NewMessageFragment): MvpPresenter<*> {
			return NewMessagePresenter()
		}
	}

	override fun getPresenterFields(): List<PresenterField<NewMessageFragment>> {
		// The list has one entry, this fragment's only presenter field.
		return mutableListOf(newMessagePresenterBinder())
	}
}
