/*
 * Links ContactsFragment's contactsPresenter field to the MVP library. The library reads
 * getPresenterFields and, when no GLOBAL instance exists yet, gets a new ContactsPresenter from
 * providePresenter. It then hands the instance to bind, which assigns the fragment's lateinit
 * field.
 */
package com.nortetra.api.ui.screens.main.fragments.contacts

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ContactsFragment$$PresentersBinder` : PresenterBinder<ContactsFragment>() {
    inner class contactsPresenterBinder : PresenterField<ContactsFragment>(
            "contactsPresenter",
            PresenterType.GLOBAL,
            null,
            ContactsPresenter::class.java) {
        override fun bind(target: ContactsFragment, presenter: MvpPresenter<*>) {
            target.contactsPresenter = presenter as ContactsPresenter
        }

        override fun providePresenter(target: ContactsFragment): MvpPresenter<*> {
            return ContactsPresenter()
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<ContactsFragment>> = mutableListOf(contactsPresenterBinder())
}
