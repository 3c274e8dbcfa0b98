/*
 * Keeps the items of one attachment panel and reacts to taps on them, with the panel kind fixed by
 * type at construction. Sounds are built at once from resources. Favourites come from DataManager
 * on an io thread and are shown on the main thread. After every change, attachments holds the list
 * and the view gets a fresh copy, so index i here is row i in the grid. Delete mode exists only
 * for favourites, and refresh is off while it is on. Each load or delete cancels the previous one
 * of its kind, and both are cancelled in onDestroy.
 */
package com.nortetra.api.ui.screens.main.fragments.messageattachment

import android.app.Application
import android.content.res.Resources
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.SoundHelper
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.ui.models.AttachmentUI
import com.nortetra.api.ui.utils.RxUtil
import com.nortetra.api.utils.AppResourceUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * One attachment panel of the composer. Sounds and frames are effects for the next message: one
 * of each can be chosen, and choosing it again takes it off. Favourites are pictures to insert;
 * only they can be refreshed and deleted. The key of an item is its id (sound index, frame index
 * or picture id).
 */
@InjectViewState
class MessageAttachmentPresenter(val type: Int) : MvpPresenter<MessageAttachmentView>() {

    @Inject
    lateinit var globalSetting: GlobalSetting
    @Inject
    lateinit var soundHelper: SoundHelper
    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var application: Application
    @Inject
    lateinit var dataManager: DataManager

    /**
     * The list as shown. The view only ever receives copies, so the positions passed to notifyItem
     * match the rows.
     */
    private val attachments = ArrayList<AttachmentUI>()
    private var deleteMode = false
    /**
     * Kept apart from deleteDisposable so that a reload does not cancel a pending delete.
     */
    private var favoritesDisposable: Disposable? = null
    private var deleteDisposable: Disposable? = null

    /**
     * Injection runs in the constructor, before any view is attached; applicationComponent must
     * already exist or !! throws.
     */
    init {
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Only the favourites panel can be refreshed.
        viewState.setRefreshEnable(type == MessageAttachmentFragment.ATTACHMENT_FAVORITE)
        prepareAttachments()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(favoritesDisposable)
        RxUtil.unsubscribe(deleteDisposable)
    }

    /**
     * Rebuilds the list for this panel's type. For sounds, sounds() carries over the chosen item.
     */
    fun prepareAttachments() {
        when (type) {
            MessageAttachmentFragment.ATTACHMENT_SOUND -> showAttachments(sounds())
            MessageAttachmentFragment.ATTACHMENT_FAVORITE -> loadFavorites()
            // No frame set ships with the app, so the frame panel has nothing to offer.
            else -> showAttachments(emptyList())
        }
    }

    fun onAttachmentClick(key: Int) {
        // -1 when no item has this id; the tap is then dropped.
        val pos = attachments.indexOfFirst { it.id == key }
        if (pos == -1) return
        val item = attachments[pos]
        when (type) {
            MessageAttachmentFragment.ATTACHMENT_FAVORITE -> {
                // In delete mode a tap asks the view to confirm removal instead of inserting the
                // picture.
                if (deleteMode) viewState.tryToDeleteItem(key, item.name)
                else viewState.onFavoriteSelected(item.name, key)
            }
            else -> {
                // This is a single choice that toggles. With A checked and B not, a tap on B gives
                // active = true: A turns unchecked (row 0 is notified) and B turns checked (row 1
                // is notified). A second tap on B gives active = false, so every item ends
                // unchecked.
                val active = !item.checked
                attachments.forEachIndexed { i, attachment ->
                    val checked = active && i == pos
                    if (attachment.checked != checked) {
                        attachment.checked = checked
                        viewState.notifyItem(i)
                    }
                }
                // Every type other than sound and favourite ends in the frame branch.
                if (type == MessageAttachmentFragment.ATTACHMENT_SOUND) {
                    // A chosen sound is played as the receiver will hear it.
                    if (active) soundHelper.listenToReceiveMessageSound(key)
                    // Sent both on choosing and on taking off, so the composer always learns the
                    // current effect.
                    viewState.onSoundSelected(key, active)
                } else {
                    viewState.onFrameSelected(key, active)
                }
            }
        }
    }

    /**
     * Only favourites can be deleted, so other panels ignore the toggle.
     */
    fun changeDeleteMode() {
        if (type != MessageAttachmentFragment.ATTACHMENT_FAVORITE) return
        setDeleteMode(!deleteMode)
    }

    /**
     * Does nothing when delete mode is already off, so the view is not told again.
     */
    fun disableDeleteMode() {
        if (deleteMode) setDeleteMode(false)
    }

    /**
     * Takes off the chosen effect, after it went with a message.
     */
    fun clearStates() {
        attachments.forEachIndexed { i, attachment ->
            if (attachment.checked) {
                attachment.checked = false
                viewState.notifyItem(i)
            }
        }
    }

    fun deleteFavorite(key: Int) {
        RxUtil.unsubscribe(deleteDisposable)
        // On success the item is removed locally rather than reloaded. On error nothing changes.
        deleteDisposable = dataManager.deleteFavorite(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    attachments.removeAll { it.id == key }
                    viewState.updateAttachments(ArrayList(attachments))
                    viewState.showNoItemsView(attachments.isEmpty())
                }, {})
    }

    private fun setDeleteMode(enable: Boolean) {
        deleteMode = enable
        viewState.setDeleteMode(enable)
        // Refresh is turned off during delete mode and back on when it ends.
        viewState.setRefreshEnable(!enable)
    }

    /**
     * Replaces the list, pushes a copy, toggles the empty view and ends any refresh spinner.
     */
    private fun showAttachments(list: List<AttachmentUI>) {
        attachments.clear()
        attachments.addAll(list)
        viewState.updateAttachments(ArrayList(attachments))
        viewState.showNoItemsView(attachments.isEmpty())
        viewState.onRefresh(false)
    }

    /**
     * The message sounds, named by the sound labels of the settings where they have one.
     */
    private fun sounds(): List<AttachmentUI> {
        // The id of the item checked before the rebuild, so a repeated prepareAttachments keeps
        // the choice.
        val chosen = attachments.firstOrNull { it.checked }?.id
        // labels and prefixes are parallel arrays. A sound named prefixes[2] gets labels[2], and a
        // value missing from prefixes, or past the end of labels, keeps its raw name.
        val labels = resources.getStringArray(R.array.sounds)
        val prefixes = resources.getStringArray(R.array.correspondence_sounds)
        // Sorted by key, so the order and the index i stay the same on every call. Each map key
        // becomes the item's id, and so its click key.
        return AppResourceUtil().soundsPrefixMap.toSortedMap().entries.mapIndexed { i, entry ->
            val label = prefixes.indexOf(entry.value).let { if (it != -1 && it < labels.size) labels[it] else entry.value }
            AttachmentUI(label, R.drawable.ic_music, entry.key, i, entry.key == chosen)
        }
    }

    private fun loadFavorites() {
        // Cancels any earlier load before showing the spinner.
        RxUtil.unsubscribe(favoritesDisposable)
        viewState.onRefresh(true)
        // Each favourite becomes an unnamed, unchecked item whose id is its picture id. The
        // adapter loads the picture by that id and sends it back as the key.
        favoritesDisposable = dataManager.getFavorites()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ favorites ->
                    showAttachments(favorites.mapIndexed { i, favorite ->
                        AttachmentUI("", id = favorite.pictureId, index = i, checked = false)
                    })
                }, {
                    // A failed load keeps the current list, redraws it and stops the spinner.
                    viewState.updateAttachments(ArrayList(attachments))
                    viewState.showNoItemsView(attachments.isEmpty())
                    viewState.onRefresh(false)
                }, {
                    showAttachments(emptyList())
                })
    }
}
