/*
 * Tells the MVP library that UpdateWordsDialog has one presenter field. It supplies that field's
 * name, its local scope and how to create a new UpdateWordsPresenter and assign it to the dialog.
 */
package com.nortetra.api.ui.screens.main.dialogs.updatewords

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `UpdateWordsDialog$$PresentersBinder` : PresenterBinder<UpdateWordsDialog>() {

    override fun getPresenterFields(): List<PresenterField<UpdateWordsDialog>> {
        val presenters = ArrayList<PresenterField<UpdateWordsDialog>>()
        presenters.add(updateWordsPresenterBinder())
        return presenters
    }

    /**
     * Local scope with a null tag means each dialog gets its own presenter instead of sharing one
     * through a tag.
     */
    inner class updateWordsPresenterBinder : PresenterField<UpdateWordsDialog>(
            "updateWordsPresenter",
            PresenterType.LOCAL,
            null,
            UpdateWordsPresenter::class.java
    ) {
        override fun bind(target: UpdateWordsDialog, presenter: MvpPresenter<*>) {
            // The cast is valid only because providePresenter always builds an
            // UpdateWordsPresenter.
            target.updateWordsPresenter = presenter as UpdateWordsPresenter
        }

        override fun providePresenter(delegated: UpdateWordsDialog): MvpPresenter<*> {
            // A new presenter with no arguments; it injects its own dependencies.
            return UpdateWordsPresenter()
        }
    }

}
