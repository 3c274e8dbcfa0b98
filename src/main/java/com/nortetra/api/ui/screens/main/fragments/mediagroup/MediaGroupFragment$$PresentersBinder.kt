/*
 * Connects the fragment's mediaGroupPresenter field to the presenter library: it declares one
 * local presenter field, gets the instance from the fragment's own factory method and writes it
 * back into the fragment.
 */
package com.nortetra.api.ui.screens.main.fragments.mediagroup

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

open class `MediaGroupFragment$$PresentersBinder` : PresenterBinder<MediaGroupFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<MediaGroupFragment>> {
        return mutableListOf(mediaGroupPresenterBinder())
    }

    inner class mediaGroupPresenterBinder : PresenterField<MediaGroupFragment>("mediaGroupPresenter", PresenterType.LOCAL, null, MediaGroupPresenter::class.java) {
        override fun bind(target: MediaGroupFragment?, presenter: MvpPresenter<*>?) {
            // The cast assumes the library passes back the instance that providePresenter below
            // created.
            target!!.mediaGroupPresenter = presenter as MediaGroupPresenter
        }

        override fun providePresenter(delegated: MediaGroupFragment?): MvpPresenter<*> {
            return delegated!!.provideMediaGroupPresenter()
        }
    }
}
