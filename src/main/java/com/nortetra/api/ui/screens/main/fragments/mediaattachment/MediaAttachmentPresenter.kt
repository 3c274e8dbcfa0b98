package com.nortetra.api.ui.screens.main.fragments.mediaattachment

import android.content.res.Resources
import android.net.Uri
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.ui.models.MediaUI
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.rxbus.events.AddMediaToMessage
import com.nortetra.api.ui.screens.main.fragments.mediagroup.MediaGroupFragment
import com.nortetra.api.ui.utils.RxUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject

/**
 * Gallery media to attach to a message. Without a group it is the composer's panel: all media,
 * newest first, which also fills commonMediaMap for the gallery screens. With a group it shows
 * that folder of commonMediaMap. The checked media are shared by every instance.
 */
@InjectViewState
class MediaAttachmentPresenter(val mediaGroupId: String?, val typePos: Int) : MvpPresenter<MediaAttachmentView>() {

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var rxEventBus: RxEventBus
    @Inject
    lateinit var resources: Resources

    /**
     * Read by the view's Back handling: true while the full-screen viewer is open.
     */
    var showLocalMediaViewer = false
        private set

    private val mediaList = ArrayList<MediaUI>()
    private var mediaDisposable: Disposable? = null
    private var checkedEventDisposable: Disposable? = null

    init {
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (mediaGroupId == null) {
            viewState.showToolbar(false, "")
            viewState.showGalleryButton(true)
            loadMedia()
        } else {
            viewState.showToolbar(true, mediaGroupId)
            viewState.showGalleryButton(false)
            mediaList.addAll(commonMediaMap[typePos]?.get(mediaGroupId) ?: emptyList<MediaUI>())
            viewState.updateMedia(mediaList)
            viewState.showNoItems(mediaList.isEmpty())
        }
        updateCheckedCount()
        subscribeOnCheckedMedia()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(mediaDisposable)
        RxUtil.unsubscribe(checkedEventDisposable)
    }

    /**
     * At most MAX_CHECKED_ITEMS media can be checked; a further check is ignored.
     */
    fun onMediaCheckClick(media: MediaUI) {
        val pos = mediaList.indexOfFirst { it === media }
        if (media.checked) {
            media.checked = false
            checkedMedia.removeAll { it.path == media.path }
            // The order numbers of the others move up.
            viewState.updItems()
        } else {
            if (checkedMedia.size >= MAX_CHECKED_ITEMS) return
            media.checked = true
            checkedMedia.add(media)
            if (pos != -1) viewState.updCheckedPos(pos)
        }
        CHECKED_ITEMS_COUNT = checkedMedia.size
        updateCheckedCount()
        rxEventBus.post(AddMediaToMessage())
    }

    fun onMediaClick(media: MediaUI) {
        val pos = mediaList.indexOfFirst { it === media }
        if (pos == -1) return
        showLocalMediaViewer = true
        viewState.showLocalMediaViewer(true, mediaList, media.path, pos)
    }

    fun hideLocalMediaViewer() {
        showLocalMediaViewer = false
        viewState.showLocalMediaViewer(false, mediaList, "", 0)
    }

    /**
     * The checked media go to the open chat's composer, which sends them.
     */
    fun sendMediaMessages() {
        if (checkedMedia.isEmpty()) return
        rxEventBus.post(SendMediaEvent(ArrayList(checkedMedia)))
        clearCheckedMedia()
    }

    fun clearCheckedMedia() {
        resetCheckedMedia()
        viewState.updItems()
        updateCheckedCount()
        rxEventBus.post(AddMediaToMessage())
    }

    private fun updateCheckedCount() {
        viewState.setCheckedCountMedia(CHECKED_ITEMS_COUNT, MAX_CHECKED_ITEMS)
        viewState.showSendMediaButton(CHECKED_ITEMS_COUNT > 0)
    }

    /**
     * Checks made on another screen (a gallery folder) show here too.
     */
    private fun subscribeOnCheckedMedia() {
        RxUtil.unsubscribe(checkedEventDisposable)
        checkedEventDisposable = rxEventBus.filteredObservable(AddMediaToMessage::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.updItems()
                    updateCheckedCount()
                }, {})
    }

    private fun loadMedia() {
        RxUtil.unsubscribe(mediaDisposable)
        viewState.showLoading(true)
        mediaDisposable = dataManager.getMedia(MEDIA_BUFFER)
                .collectInto(ArrayList<MediaUI>(), { list, items -> list.addAll(items) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    viewState.showLoading(false)
                    fillMedia(result)
                    viewState.updateMedia(mediaList)
                    viewState.showNoItems(mediaList.isEmpty())
                }, {
                    viewState.showLoading(false)
                    viewState.showNoItems(mediaList.isEmpty())
                    viewState.onError(it.message ?: resources.getString(R.string.err_error))
                })
    }

    /**
     * A medium already checked keeps its object, so its check shows wherever it is listed. Groups
     * are the media's folders, images under 1 and videos under 2.
     */
    private fun fillMedia(result: List<MediaUI>) {
        mediaList.clear()
        val images = LinkedHashMap<String, ArrayList<MediaUI>>()
        val videos = LinkedHashMap<String, ArrayList<MediaUI>>()
        result.sortedByDescending { it.createTime }.forEach { loaded ->
            val media = checkedMedia.firstOrNull { it.path == loaded.path } ?: loaded
            mediaList.add(media)
            val folder = File(Uri.parse(media.path).path ?: media.path).parentFile?.name ?: ""
            (if (media.isVideo) videos else images).getOrPut(folder) { ArrayList() }.add(media)
        }
        commonMediaMap[MediaGroupFragment.GROUP_IMAGE] = images
        commonMediaMap[MediaGroupFragment.GROUP_VIDEO] = videos
    }

    /**
     * Posted on the bus when the checked media are to be sent.
     */
    class SendMediaEvent(val media: List<MediaUI>)

    companion object {
        const val MAX_CHECKED_ITEMS = 10
        private const val MEDIA_BUFFER = 100

        /**
         * How many media are checked now, across all screens.
         */
        var CHECKED_ITEMS_COUNT = 0
            private set

        /**
         * Media by kind (1 images, 2 videos), then by folder name; every folder list is non-empty.
         */
        val commonMediaMap = HashMap<Int, Map<String, List<MediaUI>>>()

        private val checkedMedia = ArrayList<MediaUI>()

        fun resetCheckedMedia() {
            checkedMedia.forEach { it.checked = false }
            checkedMedia.clear()
            CHECKED_ITEMS_COUNT = 0
        }

        /**
         * Order of a checked medium, from 1; 0 when it is not checked.
         */
        fun checkedNumber(media: MediaUI): Int = checkedMedia.indexOfFirst { it.path == media.path } + 1
    }
}
