/*
 * Tells Moxy which presenter field ProfileActivity has, how to build its presenter and how to
 * assign that presenter back into the activity.
 */
package com.nortetra.api.ui.screens.login.activities.profile

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `ProfileActivity$$PresentersBinder` : PresenterBinder<ProfileActivity>()
{
    override fun getPresenterFields(): List<PresenterField<ProfileActivity>> = ArrayList<PresenterField<ProfileActivity>>().apply {
        add( this@`ProfileActivity$$PresentersBinder`.profilePresenterBinder() )
    }

    /**
     * Declares profilePresenter as a LOCAL presenter with no tag. Moxy calls providePresenter to
     * create a new ProfilePresenter and bind to set the field. The cast in bind fails for any
     * other presenter type.
     */
    inner class profilePresenterBinder : PresenterField<ProfileActivity>( "profilePresenter", PresenterType.LOCAL, null, ProfilePresenter::class.java )
    {
        override fun providePresenter( activity: ProfileActivity ) = ProfilePresenter()

        override fun bind( activity: ProfileActivity, presenter: MvpPresenter<*> )
        {
            activity.profilePresenter = ( presenter as ProfilePresenter )
        }
    }
}
