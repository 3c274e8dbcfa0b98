/*
 * Tells the MVP framework that ProfileInfoFragment has one presenter field, profileInfoPresenter,
 * of LOCAL type with no tag. It also gives the framework a way to create that presenter and a way
 * to assign it to the fragment.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.userinfo

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `ProfileInfoFragment$$PresentersBinder` : PresenterBinder<ProfileInfoFragment>() {
    override fun getPresenterFields(): List<PresenterField<ProfileInfoFragment>> {
        val presenters = ArrayList<PresenterField<ProfileInfoFragment>>()

        presenters.add(profileInfoPresenterBinder())

        return presenters
    }

    inner class profileInfoPresenterBinder :
        PresenterField<ProfileInfoFragment>("profileInfoPresenter", PresenterType.LOCAL, null, ProfileInfoPresenter::class.java) {

        override fun bind(target: ProfileInfoFragment, presenter: MvpPresenter<*>) {
            target.profileInfoPresenter = presenter as ProfileInfoPresenter
        }

        /**
         * Builds a new ProfileInfoPresenter with no arguments; the presenter's own init block
         * injects its dependencies.
         */
        override fun providePresenter(fragment: ProfileInfoFragment): MvpPresenter<*> {
            return ProfileInfoPresenter()
        }
    }
}
