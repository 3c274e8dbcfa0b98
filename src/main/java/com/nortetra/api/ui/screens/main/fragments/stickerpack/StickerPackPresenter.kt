/*
 * Picks the page's content by type: pictures from the emoji assets folder, the punkt cache, the
 * favourites from DataManager, or one pack's stickers. Loads run on the io scheduler and report on
 * the main thread. Every result replaces the stickers list, and a copy of it goes to the view.
 * Each kind of request keeps one disposable; a new request first cancels the old one, and
 * onDestroy releases all of them. Injection in init must finish before onFirstViewAttach uses the
 * injected fields.
 */
package com.nortetra.api.ui.screens.main.fragments.stickerpack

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
import com.nortetra.api.rxbus.events.FavouriteUpdateEvent
import com.nortetra.api.ui.utils.RxUtil
import com.nortetra.api.utils.PunktCacheUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * One page of the sticker keyboard: the emojis and punkts that ship with the app, the favourite
 * pictures, or the stickers of one owned pack. Favourites follow additions made elsewhere and can
 * be deleted; a favourite from a pack not bought leads to the shop.
 */
@InjectViewState
class StickerPackPresenter(val type: Int, val product: ProductUI?) : MvpPresenter<StickerPackView>() {

    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var application: Application
    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var rxEventBus: RxEventBus
    @Inject
    lateinit var globalSetting: GlobalSetting

    /**
     * The presenter's copy of what the page shows. The view always gets a new ArrayList of it, so
     * it never holds this list itself.
     */
    private val stickers = ArrayList<StickerUI>()
    /**
     * Can only become true on the favourites page, because changeDeleteMode returns early for
     * every other type.
     */
    private var deleteMode = false
    /**
     * Shared by getStickers and loadFavorites. A new load cancels the one in flight, so a late
     * result can't overwrite a newer one.
     */
    private var stickersDisposable: Disposable? = null
    private var deleteDisposable: Disposable? = null
    private var favouriteEventDisposable: Disposable? = null

    init {
        // The !! throws if the application component hasn't been built yet.
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Only favourites and packs can change, so only they get pull to refresh.
        viewState.setRefreshEnable(type == StickerPackFragment.STICKER_FAVORITE || type == StickerPackFragment.STICKER_THEME)
        if (type == StickerPackFragment.STICKER_FAVORITE) subscribeOnFavourites()
        // A pack page first asks without download, showing what the device already has or offering
        // the download. Other pages load through prepareStickers.
        if (type == StickerPackFragment.STICKER_THEME) getStickers(false) else prepareStickers()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(stickersDisposable)
        RxUtil.unsubscribe(deleteDisposable)
        RxUtil.unsubscribe(favouriteEventDisposable)
    }

    fun prepareStickers() {
        when (type) {
            StickerPackFragment.STICKER_EMOJI -> showStickers(assetStickers(EMOJI_ASSETS))
            StickerPackFragment.STICKER_PUNKTS -> {
                // App fills this list once at start; a page opened first makes it itself.
                if (PunktCacheUtil.punktLst.isEmpty()) PunktCacheUtil()
                // Pairs carry the text first and the picture id second, and distinctBy keeps the
                // first pair for each id. Two texts that map to the same picture give one cell.
                showStickers(PunktCacheUtil.punktLst.distinctBy { it.second }.map { StickerUI(it.second, it.first) })
            }
            StickerPackFragment.STICKER_FAVORITE -> loadFavorites()
            StickerPackFragment.STICKER_THEME -> getStickers(true)
        }
    }

    /**
     * The stickers of the page's pack. With download they are fetched and kept on the device;
     * a pack with none yet offers the download.
     */
    fun getStickers(download: Boolean) {
        // Without a product there is nothing to fetch, and the refresh indicator is left alone.
        val pack = product ?: return
        RxUtil.unsubscribe(stickersDisposable)
        viewState.onRefresh(true)
        stickersDisposable = dataManager.getStickersByProductCode(pack.code, download, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    viewState.onRefresh(false)
                    stickers.clear()
                    stickers.addAll(list)
                    viewState.updateStickers(ArrayList(stickers))
                    // The pack is passed only when the list is empty, so the no-items view can
                    // offer its download.
                    viewState.showNoItemsView(stickers.isEmpty(), if (stickers.isEmpty()) pack else null)
                }, {
                    viewState.onRefresh(false)
                    // On failure the last shown list stays, and the empty view follows that list.
                    viewState.showNoItemsView(stickers.isEmpty(), if (stickers.isEmpty()) pack else null)
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    /**
     * In delete mode a tap asks to delete the favourite instead.
     */
    fun onStickerClick(stickerId: Int) {
        when (type) {
            StickerPackFragment.STICKER_FAVORITE ->
                if (deleteMode) viewState.tryToDeleteItem(stickerId) else viewState.onFavoriteSelected(stickerId)
            StickerPackFragment.STICKER_THEME -> viewState.onStickerSelected(stickerId)
            else -> viewState.onEmojiSelected(stickerId)
        }
    }

    fun changeDeleteMode() {
        // Only favourites can be deleted.
        if (type != StickerPackFragment.STICKER_FAVORITE) return
        setDeleteMode(!deleteMode)
    }

    fun disableDeleteMode() {
        // Sends no view commands when delete mode is already off.
        if (deleteMode) setDeleteMode(false)
    }

    fun deleteFavorite(id: Int) {
        RxUtil.unsubscribe(deleteDisposable)
        deleteDisposable = dataManager.deleteFavorite(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // After the server confirms, the list is trimmed in place without a reload. It
                    // drops every entry with that picture id.
                    stickers.removeAll { it.iconId == id }
                    viewState.updateStickers(ArrayList(stickers))
                    // No pack is passed, so there is no download offer here.
                    viewState.showNoItemsView(stickers.isEmpty())
                }, {
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    private fun setDeleteMode(enable: Boolean) {
        deleteMode = enable
        viewState.setDeleteMode(enable)
        // Refresh is disabled while deleting and enabled again when delete mode ends.
        viewState.setRefreshEnable(!enable)
    }

    private fun showStickers(list: List<StickerUI>) {
        stickers.clear()
        stickers.addAll(list)
        viewState.updateStickers(ArrayList(stickers))
        viewState.showNoItemsView(stickers.isEmpty())
        // Also stops the spinner on asset pages that never started one.
        viewState.onRefresh(false)
    }

    /**
     * Pictures shipped as assets named by their picture id, e.g. emojis/1203.png.
     */
    private fun assetStickers(folder: String): List<StickerUI> =
            (application.assets.list(folder) ?: emptyArray()).sorted().mapNotNull { file ->
                file.substringBeforeLast('.').toIntOrNull()?.let { StickerUI(it, "$folder/$file") }
            }

    private fun loadFavorites() {
        RxUtil.unsubscribe(stickersDisposable)
        viewState.onRefresh(true)
        stickersDisposable = dataManager.getFavorites()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ favorites ->
                    showStickers(favorites.map { StickerUI(it.pictureId, "", if (it.paid) null else it.code) })
                }, {
                    // The spinner stops and the previous list stays on screen.
                    viewState.onRefresh(false)
                    viewState.onError(resources.getString(R.string.err_error))
                }, {
                    // A completion with no value shows the empty page.
                    showStickers(emptyList())
                })
    }

    private fun subscribeOnFavourites() {
        RxUtil.unsubscribe(favouriteEventDisposable)
        // Any favourite update from elsewhere reloads the whole list. Errors from the bus are
        // ignored, so they don't crash the app.
        favouriteEventDisposable = rxEventBus.filteredObservable(FavouriteUpdateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loadFavorites() }, {})
    }

    companion object {
        /**
         * Folder inside the app's assets. Its file names must be numeric ids, or assetStickers
         * skips them.
         */
        private const val EMOJI_ASSETS = "emojis"
    }
}
