/*
 * Tells the MVP library how to create and attach MoneyFragment's TransactionPresenter.
 * getPresenterFields returns a single field description. Its providePresenter builds the presenter
 * through the fragment's provideTransactionPresenter, and its bind writes the result into the
 * fragment's transactionPresenter property.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MoneyFragment$$PresentersBinder` : PresenterBinder<MoneyFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<MoneyFragment>> {
        val presenters = ArrayList<PresenterField<MoneyFragment>>()
        presenters.add(transactionPresenterBinder())
        return presenters
    }

    /**
     * LOCAL type with a null tag scopes the presenter to this fragment rather than sharing it
     * under a tag.
     */
    inner class transactionPresenterBinder : PresenterField<MoneyFragment>("transactionPresenter", PresenterType.LOCAL, null, TransactionPresenter::class.java) {
        override fun bind(fragment: MoneyFragment?, presenter: MvpPresenter<*>?) {
            // Throws on a null fragment, and throws ClassCastException if the presenter handed in
            // is not a TransactionPresenter.
            fragment!!.transactionPresenter = presenter as TransactionPresenter
        }

        override fun providePresenter(delegateTagClass: MoneyFragment?): MvpPresenter<*> {
            return delegateTagClass!!.provideTransactionPresenter()
        }
    }

}
