/*
 * Drives the screen for one sticker pack: on first attach it loads the pack's stickers and passes
 * the product to the view, and on request it buys the pack, fetches its stickers again, marks the
 * product paid and posts purchase events on the event bus. Dependencies are filled by the
 * application component in init, before any method can use them. The load and the purchase each
 * keep their own Disposable, which is disposed before a new request of the same kind and in
 * onDestroy. The picture preview is toggled through a flag, so the view hears only real changes.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack

import android.app.Application
import android.content.res.Resources

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.ui.models.ProductUI
import com.nortetra.api.data.ui.models.StickerUI
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.rxbus.events.AddToMyPurchaseEvent
import com.nortetra.api.rxbus.events.PurchasedUpdateEvent
import com.nortetra.api.ui.utils.RxUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException

@InjectViewState
class DownloadPurchasePresenter(
        var productUI: ProductUI
): MvpPresenter<DownloadPurchaseView>() {

    /**
     * Injected fields are set in init, so they are ready before onFirstViewAttach or any public
     * method runs.
     */
    @Inject lateinit var application: Application
    @Inject lateinit var resources: Resources
    @Inject lateinit var dataManager: DataManager
    @Inject lateinit var rxEventBus: RxEventBus
    @Inject lateinit var globalSetting: GlobalSetting
    /**
     * Handle of the running sticker load; prepareStickers and onDestroy dispose it.
     */
    private var stickersDisposable: Disposable? = null
    /**
     * The latest loaded stickers, cleared and refilled on each successful load.
     */
    private val stickers = ArrayList<StickerUI>()
    /**
     * Public flag behind showPicturePreview and hidePicturePreview; each call reaches the view
     * only when it flips this flag.
     */
    var showPicturePreview = false

    private var buyProductDisposable: Disposable? = null

    init {
        // The !! throws a NullPointerException if App.applicationComponent is not set yet, so the
        // presenter must be created after that component exists.
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The load starts before initUI, so its spinner command is sent first.
        prepareStickers()
        viewState.initUI(productUI)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(stickersDisposable)
        RxUtil.unsubscribe(buyProductDisposable)
    }

    fun showPicturePreview(transitionName: String, sourceId: Int, sourceName: String) {
        // A second show call while a preview is open is ignored.
        if (!showPicturePreview) {
            showPicturePreview = true
            viewState.showPicturePreview(showPicturePreview, transitionName, sourceId, sourceName)
        }
    }

    fun hidePicturePreview() {
        if (showPicturePreview) {
            showPicturePreview = false
            // Hiding passes an empty name, empty transition and id -1, because the view needs no
            // source when show is false.
            viewState.showPicturePreview(showPicturePreview, "", -1, "")
        }
    }

    //Покупка стикерпака

    fun buyProduct() {
        // Spinner on; both the success path and the error path below turn it off.
        viewState.onRefresh(true)
        // Disposes an earlier purchase so its result cannot reach the view after this one.
        RxUtil.unsubscribe(buyProductDisposable)
        // The purchase sends the id and price; if it succeeds, flatMap fetches the pack's stickers
        // with both flags true, and a failure in either step goes to the error handler.
        buyProductDisposable = dataManager.buyProduct(productUI.id, productUI.price)
                .flatMap { dataManager.getStickersByProductCode(productUI.code, true, true) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // A copy with paid = true replaces the product, and initUI then gets the
                    // updated state.
                    productUI = productUI.copy(paid = true)
                    viewState.initUI(productUI)
                    viewState.onRefresh(false)
                    // Both events are posted only after the purchase and the sticker fetch both
                    // succeed.
                    rxEventBus.post(PurchasedUpdateEvent())
                    rxEventBus.post(AddToMyPurchaseEvent())
                }, {
                    viewState.onRefresh(false)
                    // A failure that is not an HttpException, such as no network, maps to 0 and
                    // gets the general message.
                    val code = if (it is HttpException) {
                        it.code()
                    } else {
                        0
                    }
                    // Example: an HttpException with code 472 shows the not-enough-money text,
                    // while a 500 falls to else and shows purchased_error.
                    when (code) {
                    //        Код ошибки покупки уже купленного продукта
                        471 -> {
                            viewState.onError(application.getString(R.string.purchase_error_purchased))
                        }

                        //        Код ошибки покупки продукта - недостаточно средств
                        472 -> {
                            viewState.onError(application.getString(R.string.purchase_error_not_enough_money))
                        }

                        //        Код ошибки покупки продукта - изменена цена
                        473 -> {
                            viewState.onError(application.getString(R.string.purchase_error_changed_price))
                        }

                        else -> {
                            viewState.onError(application.getString(R.string.purchased_error))
                        }
                    }
                })
    }

    //Получаем превью со всеми стикерами для показа

    fun prepareStickers() {
        viewState.onRefresh(true)
        RxUtil.unsubscribe(stickersDisposable)
        // Both flags are false here, unlike the fetch that follows a purchase.
        stickersDisposable = dataManager.getStickersByProductCode(productUI.code, false, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Clearing first makes a repeated load replace the list rather than add to it.
                    stickers.clear()
                    it.forEach {
                        stickers.add(it.copy(iconId = (it.iconId)))
                    }
                    // The view receives this presenter's own list object, which the next
                    // successful load clears and refills.
                    viewState.updateStickers(stickers)
                    viewState.onRefresh(false)
                }, {
                    viewState.onRefresh(false)
                    // Any load failure shows the same single message.
                    viewState.onError(application.applicationContext.getString(R.string.purchase_error))
                })
    }
}
