/*
 * Binds AddContactDialog's addContactsPresenter field for the Moxy MVP library through a single
 * LOCAL field descriptor with no tag.
 */
package com.nortetra.api.ui.screens.main.dialogs.addcontact

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AddContactDialog$$PresentersBinder` : PresenterBinder<AddContactDialog>() {

    override fun getPresenterFields(): MutableList<PresenterField<AddContactDialog>> {

        val presenters = mutableListOf<PresenterField<AddContactDialog>>()

        presenters.add(addContactsPresenterBinder())

        return presenters
    }

    inner class addContactsPresenterBinder : PresenterField<AddContactDialog>("addContactsPresenter", PresenterType.LOCAL, null, AddContactsPresenter::class.java) {

        override fun bind(`object`: AddContactDialog, presenter: MvpPresenter<*>) {
            `object`.addContactsPresenter = presenter as AddContactsPresenter
        }

        /**
         * Each call builds a fresh AddContactsPresenter; bind then casts it and assigns it to the
         * dialog's lateinit field before the dialog uses it.
         */
        override fun providePresenter(`object`: AddContactDialog): MvpPresenter<*> {
            return AddContactsPresenter()
        }
    }
}
