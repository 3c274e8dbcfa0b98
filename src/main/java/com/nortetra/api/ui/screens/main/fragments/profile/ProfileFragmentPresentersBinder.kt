/*
 * Links ProfileFragment's profilePresenter field to Moxy through a single PresenterField. That
 * field describes it as a LOCAL ProfilePresenter with no tag, creates a new ProfilePresenter when
 * one is needed, and assigns the presenter into the fragment.
 */
package com.nortetra.api.ui.screens.main.fragments.profile

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ProfileFragment$$PresentersBinder` : PresenterBinder<ProfileFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<ProfileFragment>> {
        val presenters = ArrayList<PresenterField<ProfileFragment>>()
        presenters.add(profilePresenterBinder())
        return presenters
    }

    inner class profilePresenterBinder : PresenterField<ProfileFragment>("profilePresenter", PresenterType.LOCAL, null, ProfilePresenter::class.java) {
        override fun bind(fragment: ProfileFragment?, presenter: MvpPresenter<*>?) {
            // The cast throws ClassCastException if a presenter of any other type is passed.
            fragment!!.profilePresenter = presenter as ProfilePresenter
        }

        override fun providePresenter(fragment: ProfileFragment?): MvpPresenter<*> = ProfilePresenter()

    }
}
