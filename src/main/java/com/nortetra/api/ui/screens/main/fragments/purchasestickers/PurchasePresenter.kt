/*
 * Loads sticker products for one of two list modes and pushes them to the view. PURCHASE_YOUR
 * shows the user's own sticker packs, and PURCHASE_ALL shows the theme products the user does not
 * already own. The type fixed at construction decides which loader runs on first attach and which
 * bus event triggers a reload afterwards. Both loaders share purchaseDisposable, so starting one
 * cancels any load still running, and both refill the shared list in place before handing it to
 * the view. editProductState flips a product's visibility on the server, then posts
 * PurchasedUpdateEvent, which presenters of the PURCHASE_ALL type answer by reloading.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers

import android.app.Application
import android.content.res.Resources

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.remote.http.models.EditProduct
import com.nortetra.api.data.ui.models.ProductUI
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.rxbus.events.AddToMyPurchaseEvent
import com.nortetra.api.rxbus.events.PurchasedUpdateEvent
import com.nortetra.api.ui.utils.RxUtil

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * type should be PurchaseFragment.PURCHASE_ALL or PURCHASE_YOUR. Any other value makes
 * preparePurchase and updatePurchases do nothing, yet onFirstViewAttach still subscribes to
 * PurchasedUpdateEvent through its else branch.
 */
@InjectViewState
class PurchasePresenter(val type: Int) : MvpPresenter<PurchaseView>() {

    /**
     * The injected fields are filled in the init block, so they are set before onFirstViewAttach
     * or any public method can use them.
     */
    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var application: Application
    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var rxEventBus: RxEventBus

    /**
     * Each job has its own disposable, and each is disposed before it is reassigned, so at most
     * one job of each kind runs at a time.
     */
    private var purchaseDisposable: Disposable? = null
    private var myPurchaseEventDisposable: Disposable? = null
    private var allPurchaseEventDisposable: Disposable? = null
    private var editProductDisposable: Disposable? = null

    /**
     * The same list instance is passed to the view on every update. Loaders clear and refill it,
     * and editProductState re-sends it after changing a product's flag.
     */
    private val list: ArrayList<ProductUI> = ArrayList()

    init {
        // The component is force-unwrapped, so constructing the presenter before the application
        // component exists throws a NullPointerException.
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        preparePurchase()

        // PURCHASE_YOUR reloads on AddToMyPurchaseEvent. Every other type reloads on
        // PurchasedUpdateEvent, and both reloads skip the network path.
        if (type == PurchaseFragment.PURCHASE_YOUR) {
            myPurchaseUpdateEvent()
        } else {
            allPurchaseUpdateEvent()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels in-flight requests, so their handlers no longer reach the view once
        // the presenter is destroyed.
        RxUtil.unsubscribe(purchaseDisposable)
        RxUtil.unsubscribe(myPurchaseEventDisposable)
        RxUtil.unsubscribe(allPurchaseEventDisposable)
        RxUtil.unsubscribe(editProductDisposable)
    }

    fun preparePurchase() {
        when (type) {
            PurchaseFragment.PURCHASE_ALL -> prepareAllPurchase()
            PurchaseFragment.PURCHASE_YOUR -> prepareMyThemes()
        }
    }

    /**
     * Same as preparePurchase but with updateFromNetwork set to true. For PURCHASE_YOUR, this
     * first runs dataManager.updateMyProducts(true) before reading the packs.
     */
    fun updatePurchases() {
        when (type) {
            PurchaseFragment.PURCHASE_ALL -> prepareAllPurchase(true)
            PurchaseFragment.PURCHASE_YOUR -> prepareMyThemes(true)
        }
    }

    private fun myPurchaseUpdateEvent() {
        // Disposing the old subscription first keeps a repeated call from registering a second
        // listener.
        RxUtil.unsubscribe(myPurchaseEventDisposable)
        myPurchaseEventDisposable = rxEventBus.filteredObservable(AddToMyPurchaseEvent::class.java)
            .subscribe {
                    prepareMyThemes()
            }
    }

    private fun allPurchaseUpdateEvent() {
        RxUtil.unsubscribe(allPurchaseEventDisposable)
        allPurchaseEventDisposable = rxEventBus.filteredObservable(PurchasedUpdateEvent::class.java)
            .subscribe {
                    prepareAllPurchase()
            }
    }

    /**
     * Emits the theme products, requested with arguments 3000 and 0, whose code does not appear
     * among the user's sticker packs.
     */
    private fun prepareAllPurchase(updateFromNetwork: Boolean = false) {
        viewState.onRefresh(true)

        val source1 = if (updateFromNetwork) {
            Single.just(Any())
        } else {
            Single.just(Any())
        }

        // This also cancels a prepareMyThemes load still running, because both loaders share this
        // disposable.
        RxUtil.unsubscribe(purchaseDisposable)
        purchaseDisposable = source1
            .flatMap { dataManager.getMyStickerPacks() }
            .zipWith(dataManager.getThemeProducts(3000, 0),
                // keeps only the products whose code is not among the purchased ones
                BiFunction<List<ProductUI>, List<ProductUI>, List<ProductUI>>{
                        // Example: owned codes [5, 7] and all codes [5, 6, 7, 8] give [6, 8]. The
                        // order of allList is kept.
                        purchaseList, allList ->
                    val purchaseSet = HashSet<Int>()
                    purchaseList.forEach {
                        purchaseSet.add(it.code)
                    }
                    val resultList = ArrayList<ProductUI>()
                    allList.forEach {
                        if (purchaseSet.contains(it.code))
                            return@forEach
                        else
                            resultList.add(it)
                    }
                    resultList
                })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                list.clear()
                list.addAll(it)
                viewState.updatePurchase(list)
                viewState.showNoItemsView(list.isEmpty())
                viewState.onRefresh(false)
            },
                {
                    // On failure the previous contents stay in list, so the no-items view reflects
                    // what was last loaded successfully.
                    viewState.onRefresh(false)
                    viewState.showNoItemsView(list.isEmpty())
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    /**
     * Emits the user's own sticker packs. When updateFromNetwork is true, it waits for
     * updateMyProducts(true) first, and flatMap discards that result.
     */
    private fun prepareMyThemes(updateFromNetwork: Boolean = false) {
        viewState.onRefresh(true)

        val source1 = if (updateFromNetwork) {
            dataManager.updateMyProducts(true)
        } else {
            Single.just(Any())
        }

        RxUtil.unsubscribe(purchaseDisposable)
        purchaseDisposable = source1
            .flatMap { dataManager.getMyStickerPacks() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                list.clear()
                list.addAll(it)
                viewState.updatePurchase(list)
                viewState.showNoItemsView(list.isEmpty())
                viewState.onRefresh(false)
            },
                {
                    viewState.onRefresh(false)
                    viewState.showNoItemsView(list.isEmpty())
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    /**
     * Asks the server to set the product's visible flag to the opposite of its current value. The
     * local flag flips only after success, so a failed request leaves the item unchanged.
     */
    fun editProductState(product: ProductUI) {
        viewState.onRefresh(true)

        RxUtil.unsubscribe(editProductDisposable)

        editProductDisposable = dataManager.editMyProduct(EditProduct(product.id, true, !product.visible))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Mutates the passed object, then re-sends list so the view redraws.
                product.visible = !product.visible
                viewState.updatePurchase(list)
                rxEventBus.post(PurchasedUpdateEvent())
                viewState.onRefresh(false)
            },
                {
                    // Unlike the loaders, this error path leaves the no-items view as it was.
                    viewState.onRefresh(false)
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

}
