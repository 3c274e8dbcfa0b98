/*
 * Tells Moxy which field of WelcomeActivity holds a presenter and how to fill it. The list has a
 * single entry, for welcomePresenter, registered as a LOCAL presenter with no tag. For it,
 * providePresenter builds a new WelcomePresenter, and bind casts that instance and stores it in
 * the activity's field.
 */
package com.nortetra.api.ui.screens.welcome.activities.welcome

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `WelcomeActivity$$PresentersBinder` : PresenterBinder<WelcomeActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<WelcomeActivity>> {

        return mutableListOf(welcomePresenterBinder())
    }


    inner class welcomePresenterBinder : PresenterField<WelcomeActivity>(
            "welcomePresenter", PresenterType.LOCAL, null,
            WelcomePresenter::class.java
    ) {

        override fun bind(target: WelcomeActivity, presenter: MvpPresenter<*>) {
            // The cast fails with ClassCastException if anything but a WelcomePresenter is passed.
            target.welcomePresenter = presenter as WelcomePresenter
        }

        override fun providePresenter(delegated: WelcomeActivity): MvpPresenter<*> {
            return WelcomePresenter()
        }
    }

}
