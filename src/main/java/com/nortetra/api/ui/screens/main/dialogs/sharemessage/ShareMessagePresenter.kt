/*
 * Loads the chats one can write to and lets the user pick some of them, with an optional name
 * search, before sharing. chats holds every loaded chat and is the source of truth for the checked
 * flags; shownChats is the subset the view displays, and every change to it goes to the view
 * through showChats. Each pick updates the count and the send button through updateChecked.
 * onShare either sends the links itself or only reports the picked chats, and in both cases ends
 * by telling the view.
 */
package com.nortetra.api.ui.screens.main.dialogs.sharemessage

import android.content.res.Resources
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessagePresenter
import com.nortetra.api.ui.utils.RxUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The chats to send to. Without a type and links it picks the chats a message is forwarded to and
 * hands them to the dialog's listener; with them it sends each link as a message of that type to
 * every picked chat itself.
 */
@InjectViewState
class ShareMessagePresenter(val type: MessageType?, val linkList: ArrayList<String>?) : MvpPresenter<ShareMessageView>() {

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var resources: Resources

    /**
     * All loaded chats. The checked flag lives on these objects, which shownChats and the view's
     * list share.
     */
    private val chats = ArrayList<ChatUI>()
    /**
     * What the view currently displays. Its indexes are the positions passed to notifyCheckItem.
     */
    private val shownChats = ArrayList<ChatUI>()
    private var searchMode = false
    private var chatsDisposable: Disposable? = null

    init {
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The title depends on the mode: forward when no type is given, send otherwise.
        viewState.setDialogTitle(resources.getString(if (type == null) R.string.text_forward else R.string.text_send_message))
        // Called before the chats arrive, so the count reads 0 and the send button is hidden until
        // something is picked.
        updateChecked()
        loadChats()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(chatsDisposable)
    }

    fun setSearchMode(on: Boolean) {
        // A repeated call with the same value is ignored. Entering search keeps the current list
        // until searchChat filters it; leaving it restores the full list.
        if (searchMode == on) return
        searchMode = on
        if (!on) showChats(chats)
    }

    /**
     * Case-insensitive match on the chat name; an empty query shows every chat.
     */
    fun searchChat(text: String) {
        val query = text.toLowerCase()
        // For example, "ANN" becomes "ann" and matches a chat named "Joanna". A chat without a
        // name is matched as an empty name.
        showChats(if (query.isEmpty()) chats else chats.filter { (it.name ?: "").toLowerCase().contains(query) })
    }

    fun checkChat(chatId: String, check: Boolean) {
        // An id that is not among the loaded chats is ignored.
        val chat = chats.firstOrNull { it.id == chatId } ?: return
        chat.checked = check
        val pos = shownChats.indexOfFirst { it.id == chatId }
        // A chat hidden by the search has no row to redraw, but it is still checked and counted.
        if (pos != -1) viewState.notifyCheckItem(pos)
        updateChecked()
    }

    fun onShare() {
        val checked = chats.filter { it.checked }
        // With nothing picked, neither a send nor the view callback happens.
        if (checked.isEmpty()) return
        if (type != null && linkList != null) {
            // One send for every chat and link pair: 2 chats and 3 links give 6 messages. These
            // sends are not kept in chatsDisposable, so onDestroy does not stop them, and their
            // results and errors are dropped.
            checked.forEach { chat ->
                linkList.forEach { link ->
                    dataManager.sendMessage(chat.id, SendMessagePresenter.mediaContent(type, link, 0, null), type, null,
                            localMediaUrl = link, compress = true)
                            .subscribeOn(Schedulers.io())
                            .subscribe({}, {})
                }
            }
        }
        // Reached in both modes, after the sends have only been started.
        viewState.onShare(checked)
    }

    private fun updateChecked() {
        val count = chats.count { it.checked }
        viewState.setCheckedCount(count)
        viewState.showButtonSend(count > 0)
    }

    private fun showChats(list: List<ChatUI>) {
        shownChats.clear()
        shownChats.addAll(list)
        // The view gets its own copy of the list, so later changes to shownChats do not alter what
        // it holds.
        viewState.updateShareChats(ArrayList(shownChats))
    }

    /**
     * The chats one can still write to.
     */
    private fun loadChats() {
        // A second load cancels the first, so only one stream fills chats.
        RxUtil.unsubscribe(chatsDisposable)
        // CHATS_BUFFER is passed unchanged as 100. Errors are dropped without notice.
        chatsDisposable = dataManager.getFullActiveChats(CHATS_BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    chats.clear()
                    // Each arrival clears every checked flag, so a later emission drops picks made
                    // earlier.
                    list.forEach {
                        it.checked = false
                        chats.add(it)
                    }
                    // The full list is shown, even if a search is in progress.
                    showChats(chats)
                    updateChecked()
                }, {})
    }

    companion object {
        private const val CHATS_BUFFER = 100
    }
}
