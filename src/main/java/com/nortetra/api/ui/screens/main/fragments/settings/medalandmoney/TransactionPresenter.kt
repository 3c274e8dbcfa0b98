/*
 * Loads medal or money transactions for one list screen, chosen by the constructor's type, and
 * keeps them in medalList for TransactionView. On first attach it reads a cached JSON list from
 * shared preferences if one exists, or else requests the first page of 30. skipItems fetches the
 * next page as the user nears the end. update refreshes the profile and then reloads from offset
 * 0. On destroy, up to the first 20 items are written back to the cache.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.res.Resources

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.ui.models.TransactionUI
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.rxbus.events.UpdateAchievementEvent
import com.nortetra.api.ui.utils.RxUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

@InjectViewState
class TransactionPresenter
@SuppressLint("CheckResult")
constructor(val type: Int) : MvpPresenter<TransactionView>() {


    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var rxEventBus: RxEventBus

    @Inject
    lateinit var resources: Resources

    @Inject
    lateinit var globalSetting: GlobalSetting

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var app: Application

    // Holds the current request; each new request disposes the previous one first.
    private var medalDisposable: Disposable? = null

    private val medalList = ArrayList<TransactionUI>()
    // Set after a short page, after loading from cache, or after a failed update; while set,
    // skipItems requests nothing.
    private var endRequest: Boolean = false

    companion object {
        private const val COUNT_ACHIEVEMENT = 30
        private const val ACHIEVEMENT_MEDAL = "achievement_medal"
        private const val ACHIEVEMENT_MONEY = "achievement_money"

    }

    init {
        // Fills the @Inject fields before onFirstViewAttach runs; applicationComponent must
        // already exist or the !! throws.
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        val sharedPreferences = app.getSharedPreferences("com.boner.messenger.base_trophy", Context.MODE_PRIVATE)
        val type = object : TypeToken<List<TransactionUI>>() {

        }.type

        // A cached list sets endRequest, so scrolling never pages past it until update clears the
        // flag.
        if (this.type == MedalFragment.MEDAL_FRAGMENT) {
            val medal = sharedPreferences.getString(ACHIEVEMENT_MEDAL, null)
            if (medal != null) {
                val medalList = gson.fromJson<List<TransactionUI>>(medal, type)
                this.medalList.addAll(medalList)
                endRequest = true
            } else {
                getMedalTransactions()
            }
        } else if (this.type == MoneyFragment.MONEY_FRAGMENT) {
            val money = sharedPreferences.getString(ACHIEVEMENT_MONEY, null)
            if (money != null) {
                val medalList = gson.fromJson<List<TransactionUI>>(money, type)
                this.medalList.addAll(medalList)
                endRequest = true
            } else {
                getMoneyTransactions()
            }
        }

        // This runs right after a request starts, so with no cache the empty view shows until the
        // first page arrives.
        viewState.showNoItemsView(medalList.isEmpty())
        viewState.updateTrophies(medalList)

    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(medalDisposable)

        val type = object : TypeToken<List<TransactionUI>>() {

        }.type
        // Only the first 20 items are cached
        val lastItem = if (medalList.size < 20) {
            medalList.size
        } else {
            20
        }

        // With 45 items the first 20 are stored; with 7, all 7. The key depends on type, so the
        // medal and money lists keep separate caches.
        val json = gson.toJson(medalList.subList(0, lastItem), type)
        val sharedPreferences = app.applicationContext.getSharedPreferences("com.boner.messenger.base_trophy", Context.MODE_PRIVATE)
        val edit = sharedPreferences.edit()
        if (this.type == MedalFragment.MEDAL_FRAGMENT) {
            edit.putString(ACHIEVEMENT_MEDAL, json)
        } else if (this.type == MoneyFragment.MONEY_FRAGMENT) {
            edit.putString(ACHIEVEMENT_MONEY, json)
        }
        edit.apply()

    }

    private fun getMedalTransactions(isUpdate: Boolean? = false) {
        viewState.showUpdateProgress(true)
        // A refresh starts again at 0; otherwise the offset is the count already held, e.g. 60
        // after two full pages.
        val offset = if (isUpdate == true) 0 else medalList.size
        RxUtil.unsubscribe(medalDisposable)
        medalDisposable = dataManager.getMyAchievements(COUNT_ACHIEVEMENT, offset).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // A page shorter than 30, e.g. 12, is taken as the last one, so paging stops.
                    if (it.size < COUNT_ACHIEVEMENT) {
                        endRequest = true
                    }
                    if (isUpdate == true) {
                        // Clearing waits until the new page arrives, so the old rows stay on
                        // screen during a refresh.
                        medalList.clear()
                    }

                    it.forEach {
                        // Medal rows carry count 0 and showPrice false, which hides the amount in
                        // the adapter.
                        medalList.add(TransactionUI(it.id, it.name, "", it.pictureUrl, 0, false, it.createTime))
                    }

                    viewState.updateTrophies(medalList)
                    viewState.showUpdateProgress(false)
                    viewState.showNoItemsView(medalList.isEmpty())
                }, Consumer {
                    // On failure, medalList and endRequest stay as they were, so a later skipItems
                    // can request the same page again.
                    viewState.showUpdateProgress(false)

                    viewState.onError(resources.getString(R.string.err_error))
                    viewState.showNoItemsView(medalList.isEmpty())
                })

    }

    private fun getMoneyTransactions(isUpdate: Boolean? = false) {
        viewState.showUpdateProgress(true)
        val offset = if (isUpdate == true) 0 else medalList.size
        RxUtil.unsubscribe(medalDisposable)
        medalDisposable = dataManager.getTransactions(COUNT_ACHIEVEMENT, offset).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (it.size < COUNT_ACHIEVEMENT) {
                        endRequest = true
                    }
                    if (isUpdate == true) {
                        medalList.clear()
                    }
                    it.forEach {
                        medalList.add(TransactionUI(it.id, it.name, "", it.pictureUrl, it.value, true, it.createTime))
                    }
                    viewState.updateTrophies(medalList)
                    viewState.showUpdateProgress(false)
                    viewState.showNoItemsView(medalList.isEmpty())
                }, Consumer {
                    viewState.showUpdateProgress(false)
                    viewState.onError(resources.getString(R.string.err_error))
                    viewState.showNoItemsView(medalList.isEmpty())
                })

    }

    @SuppressLint("CheckResult")
    fun update() {
        // Reopens paging, since the reload starts again from offset 0.
        endRequest = false
        viewState.showUpdateProgress(true)
        RxUtil.unsubscribe(medalDisposable)

        // The list reloads only after the profile request succeeds; UpdateAchievementEvent is then
        // posted on the bus.
        medalDisposable = dataManager.getMyProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (type) {
                        MedalFragment.MEDAL_FRAGMENT -> getMedalTransactions(true)
                        MoneyFragment.MONEY_FRAGMENT -> getMoneyTransactions(true)
                    }
                    rxEventBus.post(UpdateAchievementEvent())
                }, {
                    // A failed profile request stops paging until the next update call.
                    endRequest = true
                    viewState.showUpdateProgress(false)
                    viewState.onError(resources.getString(R.string.err_error))
                })

    }


    fun skipItems(visiblePos: Int) {
        val itemCount = medalList.size
        // Fetches only when paging is open, the visible position is within 10 of the end, and the
        // subscription is null or already disposed. With 30 items, position 20 loads from offset
        // 30; position 19 does not.
        if (!endRequest && itemCount - visiblePos <= 10 && medalDisposable?.isDisposed != false) {
            if (type == MedalFragment.MEDAL_FRAGMENT)
                getMedalTransactions()
            else if (type == MoneyFragment.MONEY_FRAGMENT)
                getMoneyTransactions()
        }
    }

}
