/*
 * Tells Moxy how to create and attach the trophy fragment's presenter. getPresenterFields lists a
 * single field, and that field's binder builds a new TrofeyPresenter when none is stored and
 * assigns it to the fragment's trofeyPresenter property.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.trofey

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// Moxy resolves the presenter binder by this generated name
class `TrofeyFragment$$PresentersBinder` : PresenterBinder<TrofeyFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<TrofeyFragment>> {
        val presenters = mutableListOf<PresenterField<TrofeyFragment>>()
        presenters.add(trofeyPresenterBinder())

        return presenters
    }

    /**
     * The LOCAL type with a null tag keeps one presenter for each fragment instance rather than
     * sharing it between screens.
     */
    inner class trofeyPresenterBinder : PresenterField<TrofeyFragment>("trofeyPresenter", PresenterType.LOCAL, null, TrofeyPresenter::class.java) {
        override fun bind(fragment: TrofeyFragment, presenter: MvpPresenter<*>) {
            fragment.trofeyPresenter = presenter as TrofeyPresenter
        }

        override fun providePresenter(fragment: TrofeyFragment): MvpPresenter<*> {
            return TrofeyPresenter()
        }

    }
}
