/*
 * Tells the Moxy framework how to fill DownloadPurchaseFragment's downloadPurchasePresenter field.
 * It declares a single LOCAL presenter field, creates the presenter by calling the fragment's
 * providePresenter and assigns the result back through bind.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `DownloadPurchaseFragment$$PresentersBinder` : PresenterBinder<DownloadPurchaseFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<DownloadPurchaseFragment>> {
        val presenters = ArrayList<PresenterField<DownloadPurchaseFragment>>()
        presenters.add(downloadPurchasePresenterBinder())

        return presenters
    }

    /**
     * The tag matches the fragment's field name, and the presenter class given is what gets bound
     * to it.
     */
    inner class downloadPurchasePresenterBinder : PresenterField<DownloadPurchaseFragment>("downloadPurchasePresenter", PresenterType.LOCAL, null, DownloadPurchasePresenter::class.java) {

        override fun bind(fragment: DownloadPurchaseFragment?, presenter: MvpPresenter<*>?) {
            // A null presenter or fragment throws here, because the field is a non-null lateinit.
            fragment!!.downloadPurchasePresenter = (presenter as DownloadPurchasePresenter?)!!
        }

        override fun providePresenter(fragment: DownloadPurchaseFragment?): MvpPresenter<*> {
            // Delegates to the fragment's @ProvidePresenter method, which builds the presenter
            // from the product in the arguments.
            return fragment!!.providePresenter()
        }
    }
}
