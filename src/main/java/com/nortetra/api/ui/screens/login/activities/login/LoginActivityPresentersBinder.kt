/*
 * Tells the MVP library how to supply LoginActivity's presenter: one LOCAL field named "presenter"
 * of type LoginPresenter, with no tag. providePresenter creates a fresh LoginPresenter, and bind
 * casts the given presenter and stores it in the activity's lateinit field.
 */
package com.nortetra.api.ui.screens.login.activities.login

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `LoginActivity$$PresentersBinder` : PresenterBinder<LoginActivity>() {
    override fun getPresenterFields(): MutableList<PresenterField<LoginActivity>> {
        val list: MutableList<PresenterField<LoginActivity>> = mutableListOf()
        list.add(presenterBinder())
        return list
    }

    inner class presenterBinder : PresenterField<LoginActivity>("presenter", PresenterType.LOCAL, null, LoginPresenter::class.java) {
        override fun providePresenter(receiver: LoginActivity): MvpPresenter<*> {
            return LoginPresenter()
        }

        override fun bind(receiver: LoginActivity, presenter: MvpPresenter<*>) {
            receiver.presenter = presenter as LoginPresenter
        }
    }

}
