/*
 * Builds a list of wallpapers from two parallel string arrays, marks the one in use and sends it
 * to the view; a later choice moves the check mark and stores the new wallpaper. onFirstViewAttach
 * fills the shared settings list once, and changeWallpaper then edits that list in place and sends
 * it again. With a chat id the choice goes out as an Rx call whose disposable is kept, so a newer
 * choice or onDestroy cancels it; without one it is saved as the global wallpaper.
 */
package com.nortetra.api.ui.screens.main.fragments.wallpapers

import android.app.Application
import android.content.res.Resources
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.ui.models.SettingUI
import com.nortetra.api.ui.utils.RxUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@InjectViewState
class WallpaperPresenter(
    val chatId: String?,
    val chatWallpaper: String?
) : MvpPresenter<WallpaperView>() {

    @Inject
    lateinit var application: Application
    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var globalSetting: GlobalSetting
    @Inject
    lateinit var dataManager: DataManager

    private val settings = mutableListOf<SettingUI>()
    private var onChangeWallpaperDisposable: Disposable? = null

    init {
        // Injection runs at construction, so the lateinit fields are set before onFirstViewAttach
        // reads them.
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        settings.addAll(currentWallpaper())
        viewState.updateList(settings)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a chat wallpaper update that is still pending.
        RxUtil.unsubscribe(onChangeWallpaperDisposable)
    }

    /**
     * Needs a matching value, or a !! throws; a missing checked item is skipped. Items are replaced with
     * copies, so the adapter's old instances still differ and DiffUtil sees the change.
     */
    fun changeWallpaper(name: String) {
        val oldWallpaper = settings.firstOrNull { it.checked }
        val indexOldWallpaper = settings.indexOfFirst { it.checked }
        if (oldWallpaper != null) settings[indexOldWallpaper] = oldWallpaper.copy(checked = false)
        val wallpaper = settings.firstOrNull { it.value == name }
        val indexWallpaper = settings.indexOfFirst { it.value == name }
        settings[indexWallpaper] = wallpaper!!.copy(checked = true)
        if (chatId != null) {
            // Cancels any earlier request so that only the latest choice is still running; the
            // empty error callback keeps a failure from reaching RxJava's default handler.
            RxUtil.unsubscribe(onChangeWallpaperDisposable)
            onChangeWallpaperDisposable = dataManager.changeWallpaperAndNotify(chatId, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({},{})
        } else {
            dataManager.setAndSaveWallpaper(name)
        }
        viewState.updateList(settings)
    }

    private fun currentWallpaper(): List<SettingUI> {
        val theme = resources.getStringArray(R.array.wallpapers)
        // A chat's own wallpaper takes precedence over the global default.
        val choiceTheme = chatWallpaper ?: globalSetting.defaultWallpaper
        val wallpaperTag = resources.getStringArray(R.array.correspondence_wallpapers)
        // indexOf gives -1 when nothing matches, and then no item is checked; with tags a, b, c
        // and choice b it gives 1, so the second item is checked.
        val currentWallpaper = wallpaperTag.indexOf(choiceTheme)
        // theme sets the item count, so the tag array must be at least as long and in the same
        // order.
        return theme.indices.map {
            when (currentWallpaper) {
                // The two branches differ only in the fourth argument, which is true at the
                // matched index alone.
                it -> SettingUI(3, theme[it], false, true, wallpaperTag[it])
                else -> SettingUI(3, theme[it], false, false, wallpaperTag[it])
            }
        }
    }
}
