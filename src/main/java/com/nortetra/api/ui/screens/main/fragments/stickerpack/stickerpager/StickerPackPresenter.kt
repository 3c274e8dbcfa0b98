/*
 * Builds the page list for the sticker pager and sends it to the view. On first attach it loads
 * the user's sticker packs on the IO scheduler and keeps only the visible ones. On the main thread
 * it then refills the pages as three fixed tabs, followed by one theme tab per pack. Every
 * PurchasedUpdateEvent on the bus triggers the same rebuild. Each rebuild disposes the previous
 * load, so only the newest result reaches the view, and both subscriptions are disposed in
 * onDestroy.
 */
package com.nortetra.api.ui.screens.main.fragments.stickerpack.stickerpager

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.ui.models.PagerModelUI
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.rxbus.events.PurchasedUpdateEvent
import com.nortetra.api.ui.screens.main.fragments.stickerpack.StickerPackFragment
import com.nortetra.api.ui.utils.RxUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@InjectViewState
class StickerPackPresenter : MvpPresenter<StickerPackView>() {

    private var purchaseDisposable: Disposable? = null
    private var purchaseEventDisposable: Disposable? = null

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var rxEventBus: RxEventBus

    /**
     * The same list object is cleared and refilled on every rebuild, and that object is what the
     * view receives.
     */
    private val pages = ArrayList<PagerModelUI>()

    /**
     * Injection runs in init so that dataManager and rxEventBus are ready before
     * onFirstViewAttach. It throws if App.applicationComponent is null.
     */
    init {
        App.applicationComponent!!.inject(this)
    }

    /**
     * Runs once per presenter. The packs are loaded first, and then the presenter subscribes for
     * purchase updates.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        prepareInnerFragments()
        subscribePurchaseEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(purchaseDisposable)
        RxUtil.unsubscribe(purchaseEventDisposable)
    }

    private fun subscribePurchaseEvents() {
        RxUtil.unsubscribe(purchaseEventDisposable)
        purchaseEventDisposable = rxEventBus
                .filteredObservable(PurchasedUpdateEvent::class.java)
                .subscribe(Consumer {
                    prepareInnerFragments()
                })
    }

    private fun prepareInnerFragments() {
        RxUtil.unsubscribe(purchaseDisposable)
        purchaseDisposable = dataManager
                .getMyStickerPacks()
                .map {
                    // For example, if the packs are A (visible) and B (hidden), the view gets four
                    // pages: Emojis, Punkts, Favourites and A.
                    it.filter {
                        it.visible
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // The three fixed fragments are created as new instances on every rebuild.
                    pages.clear()
                    pages
                            .add(PagerModelUI("Emojis", StickerPackFragment.newInstance(StickerPackFragment.STICKER_EMOJI, null))
                                    .apply {
                                        iconId = R.drawable.ic_emojis
                                    })
                    pages
                            .add(PagerModelUI("Punkts", StickerPackFragment.newInstance(StickerPackFragment.STICKER_PUNKTS, null))
                                    .apply {
                                        iconId = R.drawable.ic_punkts
                                    })
                    pages
                            .add(PagerModelUI("Favourites", StickerPackFragment.newInstance(StickerPackFragment.STICKER_FAVORITE, null))
                                    .apply {
                                        iconId = R.drawable.ic_favourite_sticker
                                    })
                    it.forEach {
                        pages.add(PagerModelUI(it.name, StickerPackFragment.newInstance(StickerPackFragment.STICKER_THEME, it)).apply {
                            // An iconId of -1 sends the view to iconUrl, and a null pictureUrl
                            // becomes an empty string.
                            iconId = -1
                            iconUrl = it.pictureUrl ?: ""
                        })
                    }
                    viewState.setInnerFragments(pages)
                }, {
                    // load errors are ignored
                })
    }
}
