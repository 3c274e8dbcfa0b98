/*
 * Presenter for LoginView; init injects the event bus from the application component and throws
 * NullPointerException if that component is absent.
 */
package com.nortetra.api.ui.screens.login.activities.login

import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.rxbus.RxEventBus

import javax.inject.Inject

class LoginPresenter : MvpPresenter<LoginView>() {

    init {
        App.applicationComponent?.inject(this)
                ?: throw NullPointerException()
    }

    @Inject lateinit var rxEventBus: RxEventBus

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
    }
}
