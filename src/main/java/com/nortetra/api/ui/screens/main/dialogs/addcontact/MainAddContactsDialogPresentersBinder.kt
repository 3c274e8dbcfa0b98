/*
 * Tells Moxy how to fill the @InjectPresenter field of MainAddContactsDialog: getPresenterFields
 * returns one descriptor, which creates a new presenter and assigns it to
 * mainAddContactsPresenter.
 */
package com.nortetra.api.ui.screens.main.dialogs.addcontact

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MainAddContactsDialog$$PresentersBinder` : PresenterBinder<MainAddContactsDialog>() {
    override fun getPresenterFields(): MutableList<PresenterField<MainAddContactsDialog>> {
        val presenters = ArrayList<PresenterField<MainAddContactsDialog>>()
        presenters.add(mainAddContactsPresenterBinder())
        return presenters
    }

    inner class mainAddContactsPresenterBinder :
        PresenterField<MainAddContactsDialog>("mainAddContactsPresenter", PresenterType.LOCAL, null, MainAddContactsPresenter::class.java) {

        override fun bind(target: MainAddContactsDialog, presenter: MvpPresenter<*>) {
            target.mainAddContactsPresenter = presenter as MainAddContactsPresenter
        }

        override fun providePresenter(delegateTarget: MainAddContactsDialog): MvpPresenter<*> = MainAddContactsPresenter()

    }

}
