/*
 * Links the fragment's smsPresenter field to the MVP library. It declares one local, untagged
 * presenter of type SmsPresenter, creates it through the fragment's provideSmsPresenter and writes
 * it back in bind.
 */
package com.nortetra.api.ui.screens.login.fragments.sms

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `SmsFragment$$PresentersBinder` : PresenterBinder<SmsFragment>(){
    override fun getPresenterFields(): MutableList<PresenterField<SmsFragment>> {
        val presenters = ArrayList<PresenterField<SmsFragment>>()
        presenters.add(smsPresenterBinder())
        return presenters
    }

    inner class smsPresenterBinder : PresenterField<SmsFragment>("smsPresenter",
        PresenterType.LOCAL, null,
        SmsPresenter::class.java
    ){

        /**
         * The cast assumes the library hands back the presenter that providePresenter created.
         */
        override fun bind(target: SmsFragment, presenter: MvpPresenter<*>) {
            target.smsPresenter = presenter as SmsPresenter
        }

        override fun providePresenter(delegated: SmsFragment): MvpPresenter<*> {
            return delegated.provideSmsPresenter()
        }
    }
}
