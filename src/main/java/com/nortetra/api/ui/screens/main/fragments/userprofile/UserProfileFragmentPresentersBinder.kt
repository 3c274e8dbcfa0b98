/*
 * Tells the MVP library how to create and assign the profile fragment's presenter.
 * getPresenterFields returns a single field description for userProfilePresenter, with LOCAL type
 * and no tag. Its providePresenter calls the fragment's provideUserProfilePresenter, and its bind
 * stores the result into the fragment's lateinit field.
 */
package com.nortetra.api.ui.screens.main.fragments.userprofile

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `UserProfileFragment$$PresentersBinder` : PresenterBinder<UserProfileFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<UserProfileFragment>> {
        val presenters: ArrayList<PresenterField<UserProfileFragment>> = arrayListOf()

        presenters.add(userProfilePresenterBinder())

        return presenters
    }

    inner class userProfilePresenterBinder : PresenterField<UserProfileFragment>("userProfilePresenter", PresenterType.LOCAL, null, UserProfilePresenter::class.java) {
        override fun bind(target: UserProfileFragment?, presenter: MvpPresenter<*>?) {
            // The cast means a presenter of any other type throws ClassCastException, and a null
            // target throws at the !!.
            target!!.userProfilePresenter = presenter as UserProfilePresenter
        }

        override fun providePresenter(delegated: UserProfileFragment?): MvpPresenter<*> {
            return delegated!!.provideUserProfilePresenter()
        }
    }
}
