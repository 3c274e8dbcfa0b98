/*
 * Tells the MVP library how to fill TutorialActivity's @InjectPresenter field. getPresenterFields
 * returns one field description, registered as tutorialPresenter with LOCAL scope and no explicit
 * tag. Its providePresenter builds a fresh TutorialPresenter, and its bind casts the result and
 * assigns it to the activity.
 */
package com.nortetra.api.ui.screens.login.activities.tutorial

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `TutorialActivity$$PresentersBinder` : PresenterBinder<TutorialActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<TutorialActivity>> {
        val presenters = mutableListOf<PresenterField<TutorialActivity>>()
        presenters += tutorialPresenterBinder()
        return presenters
    }

    inner class tutorialPresenterBinder : PresenterField<TutorialActivity>(
            "tutorialPresenter",
            PresenterType.LOCAL,
            null,
            TutorialPresenter::class.java) {

        override fun bind(target: TutorialActivity, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter in this same class is the only source of the
            // presenter passed in.
            target.tutorialPresenter = presenter as TutorialPresenter
        }

        override fun providePresenter(delegated: TutorialActivity): MvpPresenter<*> {
            return TutorialPresenter()
        }
    }

}
