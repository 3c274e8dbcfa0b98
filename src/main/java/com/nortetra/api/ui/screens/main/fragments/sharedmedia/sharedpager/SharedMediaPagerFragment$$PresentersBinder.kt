/*
 * Lets the MVP library create and inject the fragment's only presenter: getPresenterFields returns
 * one field entry that describes sharedMediaPagerPresenter as LOCAL with no tag, and the library
 * uses that entry to build and store the presenter.
 */
package com.nortetra.api.ui.screens.main.fragments.sharedmedia.sharedpager

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SharedMediaPagerFragment$$PresentersBinder` : PresenterBinder<SharedMediaPagerFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<SharedMediaPagerFragment>> {
        val presenters = ArrayList<PresenterField<SharedMediaPagerFragment>>()

        presenters.add(sharedMediaPagerPresenterBinder())

        return presenters
    }

    inner class sharedMediaPagerPresenterBinder : PresenterField<SharedMediaPagerFragment>(
        "sharedMediaPagerPresenter",
        PresenterType.LOCAL,
        null,
        SharedMediaPagerPresenter::class.java
    ) {
        override fun bind(target: SharedMediaPagerFragment, presenter: MvpPresenter<*>) {
            target.sharedMediaPagerPresenter = presenter as SharedMediaPagerPresenter
        }

        /**
         * The presenter is created through the fragment's provideChatPresenter, so the chat read
         * from the fragment arguments reaches it. The bind method above then casts the presenter
         * and assigns it to the lateinit property.
         */
        override fun providePresenter(delegateView: SharedMediaPagerFragment): MvpPresenter<*> {
            return delegateView.provideChatPresenter()
        }
    }
}
