/*
 * Tells Moxy how to create and assign the presenter for TutorialPagerFragment. getPresenterFields
 * returns one field description: its providePresenter builds a fresh TutorialPagerPresenter, and
 * its bind casts whatever presenter Moxy holds into the fragment's tutorialPagerPresenter
 * property.
 */
package com.nortetra.api.ui.screens.login.fragments.tutorialpager

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `TutorialPagerFragment$$PresentersBinder` : PresenterBinder<TutorialPagerFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<TutorialPagerFragment>> {
        val presenters = ArrayList<PresenterField<TutorialPagerFragment>>()
        presenters.add(tutorialPagerPresenterBinder())
        return presenters
    }

    /**
     * LOCAL type ties the presenter to this fragment instance instead of sharing it across views
     * through a global tag.
     */
    inner class tutorialPagerPresenterBinder : PresenterField<TutorialPagerFragment>(
            "tutorialPagerPresenter",
            PresenterType.LOCAL,
            null,
            TutorialPagerPresenter::class.java
            ) {

        override fun bind(fragment: TutorialPagerFragment, presenter: MvpPresenter<*>){
            // The cast throws ClassCastException if Moxy hands over a presenter of any other
            // class.
            fragment.tutorialPagerPresenter=presenter as TutorialPagerPresenter
        }

        override fun providePresenter(fragment: TutorialPagerFragment) =
                 TutorialPagerPresenter()
    }
}
