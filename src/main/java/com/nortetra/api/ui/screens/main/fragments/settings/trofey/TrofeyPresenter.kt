/*
 * Builds the ten level trophies for a settings screen and pushes them to a Moxy view, refreshing
 * them when asked. Dependencies are injected in init, and then onFirstViewAttach builds the list
 * from globalSetting.level and sends it. updateLevel fetches the profile on an io thread. Back on
 * the main thread it rebuilds the list, sends it again, posts UpdateAchievementEvent and hides the
 * progress indicator; on failure it hides progress and reports a generic error. One mutable list
 * instance is reused for every rebuild, and only one profile request is kept alive at a time.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.trofey

import android.content.res.Resources
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.ui.models.TrophyUI
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.rxbus.events.UpdateAchievementEvent
import com.nortetra.api.ui.utils.RxUtil
import com.nortetra.api.utils.AppResourceUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@InjectViewState
class TrofeyPresenter : MvpPresenter<TrofeyView>() {
    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var globalSetting: GlobalSetting
    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var rxEventBus: RxEventBus

    /**
     * The in-flight profile request; it is replaced on each updateLevel call and disposed on
     * destroy.
     */
    private var updateLevelDisposable: Disposable? = null

    /**
     * The same instance is cleared and refilled by prepareTrophies and passed to the view each
     * time, so the view and any queued command see its latest contents.
     */
    private val trofeyList: MutableList<TrophyUI> = mutableListOf()

    init {
        // Injection runs during construction, so the lateinit fields are set before any lifecycle
        // callback; applicationComponent must already be non-null or this throws.
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        prepareTrophies()
        // The view copies the list, so each rebuild by prepareTrophies is handed to it again.
        viewState.updateTrophies(trofeyList)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the success or error callbacks from reaching viewState after the
        // presenter is gone.
        RxUtil.unsubscribe(updateLevelDisposable)
    }

    fun updateLevel() {
        viewState.showUpdateProgress(true)
        // Cancels any earlier request first, so a previous run's callbacks can no longer fire and
        // override this one.
        RxUtil.unsubscribe(updateLevelDisposable)
        updateLevelDisposable =
                dataManager
                        .getMyProfile()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // Rebuilds the list from globalSetting.level and hands it
                                    // to the view; the profile response itself is not read here.
                                    prepareTrophies()
                                    viewState.updateTrophies(trofeyList)
                                    // Posted only after the view has the rebuilt list, so
                                    // subscribers react to the updated level.
                                    rxEventBus.post(UpdateAchievementEvent())
                                    viewState.showUpdateProgress(false)
                                },
                                {
                                    // The throwable is ignored and the trophy list is left as it
                                    // was; the view only gets the err_error text.
                                    viewState.showUpdateProgress(false)
                                    viewState.onError(resources.getString(R.string.err_error))
                                })
    }

    private fun prepareTrophies() {
        // levelMap must contain keys 1 through 10, or the !! on a missing key throws
        // NullPointerException.
        val levelMap = AppResourceUtil().levelMap
        // Without clearing, each rebuild would append another ten trophies.
        trofeyList.clear()
        // Each trophy gets its number, title, the text_level_desc format filled with its level
        // range, the levelMap entry and a reach flag; the first trophy starts reached whatever the
        // level.
        trofeyList.add(
                TrophyUI(1, resources.getString(R.string.text_level_minimalism),
                        String.format(resources.getString(R.string.text_level_desc), "1-10"),
                        levelMap[1]!!,
                        true))
        // The remaining trophies start unreached and are switched on by the loop below.
        trofeyList.add(
                TrophyUI(2, resources.getString(R.string.text_level_foppish_entertainment),
                        String.format(resources.getString(R.string.text_level_desc), "11-20"),
                        levelMap[2]!!,
                        false))
        trofeyList.add(
                TrophyUI(3, resources.getString(R.string.text_level_flora_and_fauna),
                        String.format(resources.getString(R.string.text_level_desc), "21-30"),
                        levelMap[3]!!,
                        false))
        trofeyList.add(
                TrophyUI(4, resources.getString(R.string.text_level_cake_shop),
                        String.format(resources.getString(R.string.text_level_desc), "31-40"),
                        levelMap[4]!!,
                        false))
        trofeyList.add(
                TrophyUI(5, resources.getString(R.string.text_level_games_loft),
                        String.format(resources.getString(R.string.text_level_desc), "41-50"),
                        levelMap[5]!!,
                        false))
        trofeyList.add(
                TrophyUI(6, resources.getString(R.string.text_level_ten_shades_of_pastel),
                        String.format(resources.getString(R.string.text_level_desc), "51-60"),
                        levelMap[6]!!,
                        false))
        trofeyList.add(
                TrophyUI(7, resources.getString(R.string.text_level_cosmic_phosphenes),
                        String.format(resources.getString(R.string.text_level_desc), "61-70"),
                        levelMap[7]!!,
                        false))
        trofeyList.add(
                TrophyUI(8, resources.getString(R.string.text_level_ethereal_art),
                        String.format(resources.getString(R.string.text_level_desc), "71-80"),
                        levelMap[8]!!,
                        false))
        trofeyList.add(
                TrophyUI(9, resources.getString(R.string.text_level_texture_everydayness),
                        String.format(resources.getString(R.string.text_level_desc), "81-90"),
                        levelMap[9]!!,
                        false))
        trofeyList.add(
                TrophyUI(10, resources.getString(R.string.text_level_ineffable_twinkle),
                        String.format(resources.getString(R.string.text_level_desc), "91-100"),
                        levelMap[10]!!,
                        false))

        // Mark every trophy up to the current level (capped at 99) as reached
        for (i in (0..Math.min(99, globalSetting.level) - 1).step(10)) {
            // With level 25 the range is 0..24, so i is 0, 10 and 20 and indices 0 to 2 are
            // reached. With level 0 or below the range is empty and only trophy 1 stays reached.
            // Any level of 99 or more gives i up to 90, which reaches all ten. Elements are
            // replaced with copies, so the list instance stays the same.
            trofeyList[i / 10] = trofeyList[i / 10].copy(reach = true)
        }
    }
}
