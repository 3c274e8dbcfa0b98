/*
 * Connects PurchaseFragment to Moxy's presenter handling. It declares one local presenter field
 * without a tag. Moxy creates the presenter through the fragment's providePurchasePresenter
 * method, then assigns it to the fragment's purchasePresenter field.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PurchaseFragment$$PresentersBinder` : PresenterBinder<PurchaseFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<PurchaseFragment>> =
        mutableListOf<PresenterField<PurchaseFragment>>().apply {
            add(purchasePresenterBinder())
        }

    inner class purchasePresenterBinder :
        PresenterField<PurchaseFragment>(
            "purchasePresenter",
            PresenterType.LOCAL,
            null,
            PurchasePresenter::class.java
        ) {

        /**
         * Casts the presenter that Moxy supplies and stores it in the fragment's field.
         */
        override fun bind(target: PurchaseFragment, presenter: MvpPresenter<*>?) {
            target.purchasePresenter = presenter as PurchasePresenter
        }


        /**
         * Defers to the fragment so the presenter gets the type read from its arguments.
         */
        override fun providePresenter(delegateTarget: PurchaseFragment): MvpPresenter<*> =
            delegateTarget.providePurchasePresenter()

    }

}
