/*
 * Loads a chat's image and video messages one page at a time and builds one flat adapter list for
 * the shared-media screen, with date headers between the media items. The first view attach starts
 * loading. skipItems asks for more pages as the user scrolls, and updateItems starts over. Every
 * load reads and changes the same state: the cursor lastLocalId, the header tracker
 * lastInsertTime, the end flag and list. A reset must clear all four together.
 */
package com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia

import android.app.Application
import android.content.res.Resources

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.ui.utils.RxUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

import javax.inject.Inject

@InjectViewState
class SharedMediaPresenter(val type: Int, val chatUI: ChatUI) : MvpPresenter<SharedMediaView>() {

    companion object {
        /**
         * Page size for each request. A page shorter than this marks the end of the history.
         */
        private const val LIMIT_SKIP_COUNT = 20
    }

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var application: Application
    @Inject
    lateinit var globalSetting: GlobalSetting

    init {
        // This must run before the property initializers below, because currentDate reads
        // dataManager.
        App.applicationComponent!!.inject(this)

    }

    var viewerIsShow = false
    /**
     * Types requested from the data manager and passed to the media viewer. It stays empty unless
     * type is the shared-media type.
     */
    var mediaList: ArrayList<MessageType> = ArrayList()
    private var endRequest = false
    /**
     * Headers and media items in display order. The same instance grows across pages and is handed
     * to the view on every load.
     */
    var list: ArrayList<BaseAdapterItem> = ArrayList()
    private val calendar = Calendar.getInstance()
    /**
     * Server time when the presenter is created. The month and year boundaries are fixed from it
     * and never recomputed.
     */
    private val currentDate = dataManager.getServerTime()
    private val currentMonth: Long
    private val currentYear: Long
    private val currentDay: Long
    private val msYear: Long
    private val msMonth: Long
    /**
     * Long.MAX_VALUE asks for the first page. After that it holds the localId of the last item of
     * the previous page.
     */
    private var lastLocalId = Long.MAX_VALUE
    /**
     * Time of the last date header; 0 until one is added, and the first message always gets a
     * header.
     */
    private var lastInsertTime = 0L
    private var sharedMediaDisposable: Disposable? = null

    init {
        calendar.timeInMillis = currentDate
        currentMonth = calendar[Calendar.MONTH].toLong()
        currentYear = calendar[Calendar.YEAR].toLong()
        currentDay = calendar[Calendar.DAY_OF_MONTH].toLong()
        val cal = Calendar.getInstance()
        // Start of the first day of the current year; fields are cleared so no time of day
        // carries over.
        cal.clear()
        cal.set(currentYear.toInt(), 0, 1)
        msYear = cal.timeInMillis
        // Start of the first day of the current month.
        cal.set(currentYear.toInt(), currentMonth.toInt(), 1)
        msMonth = cal.timeInMillis

    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        prepareShared()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(sharedMediaDisposable)
    }

    private fun prepareShared() {
        // Only the shared-media type loads anything. For any other type no request is made and the
        // list stays empty.
        if (type == SharedMediaFragment.SHARED_MEDIA) {
            mediaList.add(MessageType.IMAGE)
            mediaList.add(MessageType.VIDEO)
            prepareAllMedia()
        }
    }

    fun updateItems() {
        // The pending load is cancelled before the reset, so a page fetched with the old cursor
        // does not land in the cleared list.
        RxUtil.unsubscribe(sharedMediaDisposable)
        lastLocalId = Long.MAX_VALUE
        lastInsertTime = 0
        list.clear()
        endRequest = false
        prepareAllMedia(true)
    }

    private fun prepareAllMedia(update: Boolean = false) {
        viewState.onRefresh(true)
        RxUtil.unsubscribe(sharedMediaDisposable)
        sharedMediaDisposable = dataManager.getTypeMessagesFromChat(chatUI.id, true, lastLocalId, LIMIT_SKIP_COUNT, mediaList, true)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // The page is reversed in place. The cursor below is then read from the last
                // element of the reversed order.
                it.messages.reverse()

                if (it.messages.isNotEmpty()) {
                    for (ui in it.messages) {
                        val calendar = Calendar.getInstance()
                        val time = ui.createTime.time
                        calendar.timeInMillis = time
                        // Date headers: per day within the current month, per month within the current year, per year before that
                        if (time > msMonth) {
                            // Example: if server time is mid March, msMonth is 1 March at 00:00. A
                            // message from 5 March gets a day header here, one from 10 February
                            // gets a month header in the next branch, and one from last December
                            // gets a year header.
                            val day = calendar[Calendar.DAY_OF_MONTH]
                            // The loop calendar is reused to read the last header's time; a header
                            // is added when none exists yet or the day differs.
                            calendar.timeInMillis = lastInsertTime
                            if (lastInsertTime == 0L || day != calendar[Calendar.DAY_OF_MONTH]) {
                                val baseAdapterItem = BaseAdapterItem(time, resources.getInteger(R.integer.media_date))
                                list.add(baseAdapterItem)
                                lastInsertTime = time
                            }
                        } else if (time > msYear) {
                            // A second February message after a February header adds no new
                            // header.
                            val month = calendar[Calendar.MONTH]
                            calendar.timeInMillis = lastInsertTime
                            if (lastInsertTime == 0L || month != calendar[Calendar.MONTH]) {
                                val baseAdapterItem = BaseAdapterItem(time, resources.getInteger(R.integer.media_date))
                                list.add(baseAdapterItem)
                                lastInsertTime = time
                            }
                        } else {
                            val year = calendar[Calendar.YEAR]
                            calendar.timeInMillis = lastInsertTime
                            if (lastInsertTime == 0L || year != calendar[Calendar.YEAR]) {
                                val baseAdapterItem = BaseAdapterItem(time, resources.getInteger(R.integer.media_date))
                                list.add(baseAdapterItem)
                                lastInsertTime = time
                            }
                        }
                        // A header is added before the item that triggered it, so it precedes the
                        // first item of its period.
                        val baseAdapterItem =
                            BaseAdapterItem(ui, resources.getInteger(R.integer.media_item))
                        list.add(baseAdapterItem)
                    }
                    // Only a non-empty page moves the cursor. An empty page leaves the cursor and
                    // lastInsertTime unchanged.
                    lastLocalId = it.messages.last().localId
                }
                it
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Example: a page of 13 messages is below 20, so no more pages are requested. A
                // page of exactly 20 allows one more request, which may come back empty.
                if (it.messages.size < LIMIT_SKIP_COUNT) {
                    endRequest = true
                }
                // The whole accumulated list is sent each time. The no-items view shows only when
                // no message has been loaded at all.
                viewState.updateMedia(list, update)
                viewState.showNoItemsView(list.isEmpty())
                viewState.onRefresh(false)
            }, {
                // On error the cursor, list and end flag stay as they were, so the next load asks
                // for the same page.
                viewState.onRefresh(false)
            })
    }

    fun skipItems(visiblePos: Int) {
        // Headers are counted too, so the distance to the end is measured in adapter rows.
        val itemCount = list.size
        // Example: with 45 rows and visiblePos 36, 45 - 36 = 9 is within 10, so a load starts if
        // none is running. visiblePos 30 gives 15 and does nothing.
        if (!endRequest && itemCount - visiblePos <= 10 && sharedMediaDisposable?.isDisposed != false) {
            prepareAllMedia()
        }
    }

    fun showMedia(messageUI: MessageUI, transitionName: String) {
        // Further taps are ignored until hideMediaViewer clears the flag.
        if (viewerIsShow) return
        viewerIsShow = true
        viewState.showMediaViewer(viewerIsShow, messageUI, transitionName, mediaList)
    }

    fun hideMediaViewer() {
        viewerIsShow = false
        // Closing uses the same command as opening, with a null message and an empty type list.
        viewState.showMediaViewer(false, null, "", ArrayList())
    }
}
