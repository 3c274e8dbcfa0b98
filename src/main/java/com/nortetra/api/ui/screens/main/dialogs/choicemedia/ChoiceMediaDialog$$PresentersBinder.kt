/*
 * Tells the MVP library how to create ChoiceMediaDialog's presenter and put it into the dialog.
 * getPresenterFields returns one field; its providePresenter makes a new ChoiceMediaPresenter, and
 * its bind assigns that presenter to the dialog's choiceMediaPresenter.
 */
package com.nortetra.api.ui.screens.main.dialogs.choicemedia

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

/**
 * Lists the presenter fields that the MVP library fills on ChoiceMediaDialog.
 */
class `ChoiceMediaDialog$$PresentersBinder` : PresenterBinder<ChoiceMediaDialog>() {
    /**
     * A new list is built on each call, holding the one field for choiceMediaPresenter.
     */
    override fun getPresenterFields(): MutableList<PresenterField<ChoiceMediaDialog>> {
        val list = arrayListOf<PresenterField<ChoiceMediaDialog>>()
        list.add(choiceMediaPresenterBinder())
        return list
    }

    /**
     * LOCAL presenter without a tag: each dialog gets its own ChoiceMediaPresenter.
     */
    inner class choiceMediaPresenterBinder : PresenterField<ChoiceMediaDialog>(
        "choiceMediaPresenter"
        , PresenterType.LOCAL, null, ChoiceMediaPresenter::class.java) {
        override fun providePresenter(delegateView: ChoiceMediaDialog?): MvpPresenter<*> {
            return ChoiceMediaPresenter()
        }

        override fun bind(delegateView: ChoiceMediaDialog?, presenter: MvpPresenter<*>?) {
            // The cast relies on the presenter being the one providePresenter made; a null view
            // throws here through the !! operator.
            delegateView!!.choiceMediaPresenter = presenter as ChoiceMediaPresenter
        }
    }
}
