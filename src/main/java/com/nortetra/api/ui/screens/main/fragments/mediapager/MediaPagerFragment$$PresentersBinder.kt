/*
 * Tells the MVP library how to supply MediaPagerFragment's presenter. The one registered field is
 * named mediaPagerPresenter and marked LOCAL with no tag. A fresh MediaPagerPresenter is built
 * when the library asks for one, and the instance it hands back is written into the fragment's
 * field.
 */
package com.nortetra.api.ui.screens.main.fragments.mediapager

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `MediaPagerFragment$$PresentersBinder` : PresenterBinder<MediaPagerFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<MediaPagerFragment>> {
        val presenters = ArrayList<PresenterField<MediaPagerFragment>>()

        presenters.add(mediaPagerPresenterBinder())

        return presenters
    }

    inner class mediaPagerPresenterBinder : PresenterField<MediaPagerFragment>("mediaPagerPresenter",
            PresenterType.LOCAL, null, MediaPagerPresenter::class.java) {

        override fun bind(delegated: MediaPagerFragment, presenter: MvpPresenter<*>) {
            // The cast relies on the presenter having come from providePresenter, which builds a
            // MediaPagerPresenter.
            delegated.mediaPagerPresenter = presenter as MediaPagerPresenter
        }

        override fun providePresenter(delegated: MediaPagerFragment): MvpPresenter<*> {
            return MediaPagerPresenter()
        }
    }
}
