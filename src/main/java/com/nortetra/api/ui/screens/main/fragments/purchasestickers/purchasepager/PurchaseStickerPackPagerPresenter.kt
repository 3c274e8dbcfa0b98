/*
 * Builds two pager pages, all purchased packs and the user's own stickers, once at construction.
 * It hands them to the view when the first view attaches, and views that attach later get the same
 * list through the view state's replay.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager

import android.content.res.Resources

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.PagerModelUI
import com.nortetra.api.ui.screens.main.fragments.purchasestickers.PurchaseFragment

import javax.inject.Inject

@InjectViewState
class PurchaseStickerPackPagerPresenter : MvpPresenter<PurchasePackPagerView>() {

    @Inject
    lateinit var  resources: Resources

    private val pages = ArrayList<PagerModelUI>()

    init {
        // Injection must come first, because prepareInnerFragments reads resources, a lateinit
        // field that throws if read while still unset.
        App.applicationComponent!!.inject(this)
        prepareInnerFragments()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.setInnerFragments(pages)
    }

    private fun prepareInnerFragments() {
        pages.clear()

        pages.add(PagerModelUI(resources.getString(R.string.purchased_all),
            PurchaseFragment.newInstance(PurchaseFragment.PURCHASE_ALL)))

        pages.add(PagerModelUI(resources.getString(R.string.purchased_your_stickers),
            PurchaseFragment.newInstance(PurchaseFragment.PURCHASE_YOUR)))
    }

}
