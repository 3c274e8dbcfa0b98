/*
 * Tells Moxy how to create SharedMediaFragment's one presenter and where to store it: a single
 * local, untagged field whose instance comes from the fragment's providePurchasePresenter and is
 * written into sharedMediaPresenter.
 */
package com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SharedMediaFragment$$PresentersBinder` : PresenterBinder<SharedMediaFragment>() {

    public override fun getPresenterFields(): List<PresenterField<SharedMediaFragment>> {
        val presenters = ArrayList<PresenterField<SharedMediaFragment>>(1)
        presenters.add(sharedMediaPresenterBinder())
        return presenters
    }

    /**
     * Registered as LOCAL with no tag, so the presenter belongs to this fragment rather than being
     * shared under a tag.
     */
    inner class sharedMediaPresenterBinder : PresenterField<SharedMediaFragment>(
        "sharedMediaPresenter",
        PresenterType.LOCAL, null, SharedMediaPresenter::class.java) {

        override fun bind(delegated: SharedMediaFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter below returns only SharedMediaPresenter.
            delegated.sharedMediaPresenter = presenter as SharedMediaPresenter
        }

        override fun providePresenter(delegated: SharedMediaFragment): MvpPresenter<*> {
            return delegated.providePurchasePresenter()
        }

    }
}
