/*
 * Tells Moxy which presenter field LoginFragment has and how to fill it: one local LoginPresenter,
 * created through the fragment's provideLoginPresenter and assigned to loginPresenter.
 */
package com.nortetra.api.ui.screens.login.fragments.login

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

// Moxy finds this class by its generated name
class `LoginFragment$$PresentersBinder` : PresenterBinder<LoginFragment>() {

    override fun getPresenterFields(): List<PresenterField<LoginFragment>> {
        val list = ArrayList<PresenterField<LoginFragment>>()

        list.add(loginPresenterBinder())

        return list
    }

    /**
     * The first argument names the loginPresenter field that bind assigns.
     */
    inner class loginPresenterBinder : PresenterField<LoginFragment>("loginPresenter", PresenterType.LOCAL, null,
            LoginPresenter::class.java) {

        override fun bind(target: LoginFragment, presenter: MvpPresenter<*>) {
            target.loginPresenter = presenter as LoginPresenter
        }

        /**
         * Creation is delegated so the presenter gets its country from the fragment arguments.
         */
        override fun providePresenter(delegateTag: LoginFragment): MvpPresenter<*> {
            return delegateTag.provideLoginPresenter()
        }
    }
}
