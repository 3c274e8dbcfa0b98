/*
 * Connects AddParticipantFragment to the MVP library's presenter injection for its
 * addParticipantPresenter field. The single PresenterField builds the presenter through the
 * fragment's provideAddParticipantPresenter, so the chat from the arguments is used, and then
 * assigns the instance to the fragment's field. LOCAL type scopes it to this fragment instance.
 */
package com.nortetra.api.ui.screens.main.fragments.addparticipant

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `AddParticipantFragment$$PresentersBinder` : PresenterBinder<AddParticipantFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<AddParticipantFragment>> {
        val presenters = ArrayList<PresenterField<AddParticipantFragment>>()
        presenters.add(addParticipantPresenterBinder())
        return presenters
    }

    inner class addParticipantPresenterBinder : PresenterField<AddParticipantFragment>(
            "addParticipantPresenter",
            PresenterType.LOCAL,
            null,
            AddParticipantPresenter::class.java) {

        override fun bind(fragment: AddParticipantFragment, presenter: MvpPresenter<*>?) {
            // The cast holds as long as providePresenter is the only source of this field's
            // presenter.
            fragment.addParticipantPresenter = presenter as AddParticipantPresenter
        }

        override fun providePresenter(fragment: AddParticipantFragment): MvpPresenter<*> {
            return fragment.provideAddParticipantPresenter()
        }
    }
}
