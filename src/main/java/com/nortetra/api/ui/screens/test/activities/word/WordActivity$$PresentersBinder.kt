/*
 * Lets the MVP library create and inject the activity's presenter: getPresenterFields returns one
 * field descriptor, which builds a new WordPresenter and then assigns it to the activity's
 * wordPresenter property.
 */
package com.nortetra.api.ui.screens.test.activities.word

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `WordActivity$$PresentersBinder` : PresenterBinder<WordActivity>() {
    override fun getPresenterFields(): List<PresenterField<WordActivity>> {
        val presenters = ArrayList<PresenterField<WordActivity>>()
        presenters.add(wordPresenterBinder())
        return presenters
    }

    /**
     * LOCAL ties the presenter's lifetime to this single activity instance, and the field name
     * given here must match the property assigned in bind.
     */
    inner class wordPresenterBinder : PresenterField<WordActivity>("wordPresenter", PresenterType.LOCAL, null, WordPresenter::class.java) {
        override fun bind(target: WordActivity, presenter: MvpPresenter<*>) {
            target.wordPresenter = presenter as WordPresenter
        }

        override fun providePresenter(activity: WordActivity): MvpPresenter<*> {
            return WordPresenter()
        }
    }
}
