/*
 * Tells Moxy how to create and assign TutorialPageFragment's presenter. The single field
 * description hands creation to the fragment's provideSmsPresenter, so the page type from the
 * fragment's arguments reaches the presenter constructor. Its bind casts the result into
 * tutorialPagePresenter.
 */
package com.nortetra.api.ui.screens.login.fragments.tutorialpager.tutorialpage

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `TutorialPageFragment$$PresentersBinder` : PresenterBinder<TutorialPageFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<TutorialPageFragment>> {
        val presenters = ArrayList<PresenterField<TutorialPageFragment>>()
        presenters.add(tutorialPagePresenterBinder())
        return presenters
    }

    inner class tutorialPagePresenterBinder : PresenterField<TutorialPageFragment>(
            "tutorialPagePresenter",
            PresenterType.LOCAL,
            null,
            TutorialPagePresenter::class.java
            ) {

        override fun bind(fragment: TutorialPageFragment, presenter: MvpPresenter<*>){
            fragment.tutorialPagePresenter=presenter as TutorialPagePresenter
        }

        override fun providePresenter(fragment: TutorialPageFragment) =
                fragment.provideSmsPresenter()
    }
}
