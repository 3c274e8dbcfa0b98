/*
 * Tells the presenter framework how to create the fragment's presenter and attach it.
 * getPresenterFields lists one field, which makes a PurchaseStickerPackPagerPresenter and writes
 * it into the fragment's purchaseStickerPackPagerPresenter property.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PurchaseStickerPagerFragment$$PresentersBinder` : PresenterBinder<PurchaseStickerPagerFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<PurchaseStickerPagerFragment>> {
        val presenters = ArrayList<PresenterField<PurchaseStickerPagerFragment>>()
        presenters += purchaseStickerPackPagerPresenterBinder()

        return presenters
    }

    /**
     * PresenterType.LOCAL scopes the presenter to this fragment's own delegate, and bind casts the
     * supplied presenter back to the concrete type before assigning it.
     */
    inner class purchaseStickerPackPagerPresenterBinder : PresenterField<PurchaseStickerPagerFragment>(
            "purchaseStickerPackPagerPresenter",
            PresenterType.LOCAL,
            null,
            PurchaseStickerPackPagerPresenter::class.java) {

        override fun bind(fragment: PurchaseStickerPagerFragment, presenter: MvpPresenter<*>) {
            fragment.purchaseStickerPackPagerPresenter = presenter as PurchaseStickerPackPagerPresenter
        }

        /**
         * Called only when the framework has no presenter stored for this field; otherwise the
         * stored presenter is bound again.
         */
        override fun providePresenter(fragment: PurchaseStickerPagerFragment) = PurchaseStickerPackPagerPresenter()
    }
}
