/*
 * Tells Moxy which presenter fields ProfileDialog has, which here is one entry describing
 * profilePresenter as a local presenter of type ProfilePresenter. providePresenter creates a new
 * ProfilePresenter, and bind casts it and assigns it to the dialog's field. The field name and
 * class given here must match the @InjectPresenter field on ProfileDialog.
 */
package com.nortetra.api.ui.screens.main.dialogs.profile

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

// Moxy looks this class up by name
class `ProfileDialog$$PresentersBinder` : PresenterBinder<ProfileDialog>() {

    override fun getPresenterFields(): MutableList<PresenterField<ProfileDialog>> {

        val presenterBinders = ArrayList<PresenterField<ProfileDialog>>()

        presenterBinders.add(profilePresenterBinder())

        return presenterBinders
    }

    inner class profilePresenterBinder : PresenterField<ProfileDialog>(
            "profilePresenter",
            PresenterType.LOCAL,
            null,
            ProfilePresenter::class.java) {

        override fun bind(target: ProfileDialog?, presenter: MvpPresenter<*>?) {
            target!!.profilePresenter = presenter as ProfilePresenter
        }

        override fun providePresenter(delegateProvider: ProfileDialog?): MvpPresenter<*> {
            return ProfilePresenter()
        }
    }
}
