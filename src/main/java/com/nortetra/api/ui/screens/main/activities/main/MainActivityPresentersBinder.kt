/*
 * Connects MainActivity's mainPresenter field to the MVP library. getPresenterFields lists a
 * single field binder, which creates a MainPresenter when the library asks for one and assigns it
 * to the activity.
 */
package com.nortetra.api.ui.screens.main.activities.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>() {

	// region Override Methods
	override fun getPresenterFields(): MutableList<PresenterField<MainActivity>> = mutableListOf(mainPresenterBinder())
    // endregion Override Methods

    // region Inner Methods
    inner class mainPresenterBinder : PresenterField<MainActivity>("mainPresenter" , PresenterType.LOCAL, null, MainPresenter::class.java) {
        override fun bind(target : MainActivity, presenter : MvpPresenter<*>) { target.mainPresenter = presenter as MainPresenter }
        // Creates a fresh presenter on each call; with PresenterType.LOCAL and a null tag, any
        // reuse across recreation is left to the library.
        override fun providePresenter(delegateProvider : MainActivity) : MvpPresenter<*> = MainPresenter()
    }
    // endregion Inner Methods
}
