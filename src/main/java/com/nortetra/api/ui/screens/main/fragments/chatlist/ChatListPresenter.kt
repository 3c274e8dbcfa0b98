/*
 * Keeps the chat list shown by a ChatListView and applies user actions to it. A one-off load of
 * all chats and a stream of single-chat updates both go through addChats, which merges them by id
 * into chatsMap; the list is then rebuilt into chatsUI, sorted and pushed to the view, or filtered
 * into searchChats when search mode is on. Pin, mute and delete allow one request of each kind at
 * a time, and on success they replace or remove the map entry and refresh the list the same way.
 * onDestroy disposes every subscription.
 */
package com.nortetra.api.ui.screens.main.fragments.chatlist

import android.content.res.Resources
import android.util.Log
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.remote.services.ChatsAndMessagesService
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.ui.utils.RxUtil
import com.nortetra.api.utils.ChatUtils
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The constructor arguments choose at most one start action on first attach: opening a chat wins
 * over sharing media, and sharing media wins over showing settings.
 */
@InjectViewState
class ChatListPresenter(
    val startChatId: String?,
    val type: MessageType?,
    val mediaList: ArrayList<String>?,
    val showSettings: Boolean?
) : MvpPresenter<ChatListView>() {

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var globalSetting: GlobalSetting
    @Inject
    lateinit var chatsAndMessagesService: ChatsAndMessagesService
    @Inject
    lateinit var chatUtils:ChatUtils


    /**
     * searchMode and searchText are kept so that updateChatList can run the current filter again
     * whenever the underlying data changes.
     */
    private var searchMode = false
    private var searchText = ""

    /**
     * chatsMap holds the chats by id. chatsUI is rebuilt from it after every change, and
     * searchChats is the filtered subset sent to the view while searching.
     */
    private val chatsMap = HashMap<String, ChatUI>()
    private val chatsUI = arrayListOf<ChatUI>()
    private val searchChats = arrayListOf<ChatUI>()

    private val myId: String

    /**
     * The pin, mute and delete disposables also act as in-flight guards for their own actions.
     */
    private var getFullChatsDisposable: Disposable? = null
    private var onNewFullChatDisposable: Disposable? = null
    private var onNewMessageDisposable: Disposable? = null
    private var onPinChatDisposable: Disposable? = null
    private var onMuteChatDisposable: Disposable? = null
    private var onDeleteChatDisposable: Disposable? = null
    private var getChatDisposable: Disposable? = null

    init {
        // Injection has to run first, because globalSetting is a lateinit field that is read on
        // the next line. If the profile id is null, `!!` throws here.
        App.applicationComponent!!.inject(this)
        myId = globalSetting.profileId!!
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getFullChatList()
        subscribeOnNewFullChat()

        if (startChatId != null) {
            getChat(startChatId)
        } else if (type != null && mediaList != null) {
            viewState.sendShareMedia(type, mediaList)
        } else if (showSettings == true) {
            viewState.showSettingsFragment()
        }
    }

    override fun destroyView(view: ChatListView?) {
        super.destroyView(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(getFullChatsDisposable)
        RxUtil.unsubscribe(onNewMessageDisposable)
        RxUtil.unsubscribe(onNewFullChatDisposable)
        RxUtil.unsubscribe(getChatDisposable)
        RxUtil.unsubscribe(onPinChatDisposable)
        RxUtil.unsubscribe(onMuteChatDisposable)
        RxUtil.unsubscribe(onDeleteChatDisposable)
    }

    /**
     * Turning search on only sets the flag, and the first filter happens on the next searchChat
     * call. Turning it off drops the filter and shows the full sorted list.
     */
    fun setSearchMode(on: Boolean) {
        if (searchMode == on) {
            return
        }
        searchMode = on
        if (!on) {
            searchChats.clear()
            searchText = ""
            updateChatList()
        }
    }

    fun searchChat(text: String) {
        searchText = text
        // Empty text shows every chat in chatsUI, in sorted order.
        if (text.isEmpty()) {
            searchChats.clear()
            searchChats.addAll(chatsUI)
            viewState.updateChatList(searchChats)
            return
        }
        searchChats.clear()
        // The match is a case-insensitive substring of the name, so "ann" matches "Joanna". A null
        // name matches only the empty text, which is handled above.
        chatsUI.forEach {
            if ((it.name ?: "").toLowerCase().contains(text.toLowerCase())) {
                searchChats.add(it)
            }
        }
        viewState.updateChatList(searchChats)
    }

    fun pinChat(id: String, pin: Boolean) {
        // A call made while the same kind of request is still pending is dropped, not queued.
        if (onPinChatDisposable != null && !onPinChatDisposable!!.isDisposed) {
            return
        }
        onPinChatDisposable = dataManager.pinChat(id, pin)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The entry is replaced with a copy, and the view-side fields (menu state, name,
                // avatar, own-message flag) are set by hand from the old object. If the id is no
                // longer in the map, nothing is refreshed.
                val chat = chatsMap.remove(id)
                chat?.let {
                    val copyUI = it.copy(pin = pin)
                    copyUI.menuOpen = it.menuOpen
                    copyUI.name = it.name
                    copyUI.avatarUrl = it.avatarUrl
                    copyUI.lastMessageUI?.myMessage = it.lastMessageUI?.myMessage == true
                    chatsMap[id] = copyUI
                    cloneChatFromMapToList()
                    sortChats()
                    updateChatList()
                }
            }, {
                viewState.onError(resources.getString(R.string.err_error))
            })
    }

    fun muteChat(id: String, mute: Boolean) {
        if (onMuteChatDisposable != null && !onMuteChatDisposable!!.isDisposed) {
            return
        }
        onMuteChatDisposable = dataManager.muteAndNotifyChat(id, mute)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val chat = chatsMap.remove(id)
                chat?.let {
                    val copyUI = it.copy(mute = mute)
                    copyUI.menuOpen = it.menuOpen
                    copyUI.name = it.name
                    copyUI.avatarUrl = it.avatarUrl
                    copyUI.lastMessageUI?.myMessage = it.lastMessageUI?.myMessage == true
                    chatsMap[id] = copyUI
                    cloneChatFromMapToList()
                    sortChats()
                    updateChatList()
                }
            }, {
                viewState.onError(resources.getString(R.string.err_error))
            })
    }

    fun deleteChat(id: String) {
        if (onDeleteChatDisposable != null && !onDeleteChatDisposable!!.isDisposed) {
            return
        }
        onDeleteChatDisposable = dataManager.deleteChat(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The list is rebuilt only if the chat was actually present.
                if (chatsMap.remove(id) != null) {
                    cloneChatFromMapToList()
                    sortChats()
                    updateChatList()
                }
            }, {
                viewState.onError(resources.getString(R.string.err_error))
            })
    }

    fun openMenu(id: String, open: Boolean) {
        // Opening a menu first finds the chat whose menu was already open, so that it can be
        // closed. This keeps at most one swipe menu open. For example, if index 3 is open and
        // another chat opens, index 3 is closed and the view redraws row 3.
        val openId: Int = if (open) {
            chatsUI.indexOfFirst { it.menuOpen }
        } else {
            -1
        }
        // chatsMap and chatsUI hold the same ChatUI objects, so a flag set through the map also
        // shows in the list.
        chatsMap[id]?.let {
            it.menuOpen = open
        }
        if (openId != -1) {
            chatsUI[openId].menuOpen = false
            viewState.updateSwipeState(openId)
        }
    }

    private fun getChat(chatId: String) {
        // Errors are ignored, so a failed lookup simply never opens the chat.
        RxUtil.unsubscribe(getChatDisposable)
        getChatDisposable = dataManager.getFullChat(chatId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                viewState.onChat(it)
            }, {
            })
    }

    private fun getFullChatList() {
        RxUtil.unsubscribe(getFullChatsDisposable)
        getFullChatsDisposable = dataManager.getFullChats()
            .map {
                it.forEach { chatUI ->
                    chatUI.lastMessageUI?.myMessage = chatUtils.isMyMessage(chatUI.lastMessageUI)
                }
                it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                addChats(it)
            }, {
                viewState.onError(resources.getString(R.string.err_error))
            })
    }

    private fun subscribeOnNewFullChat() {
        RxUtil.unsubscribe(onNewFullChatDisposable)
        onNewFullChatDisposable = dataManager.subscribeOnNewFullChat()
            .onBackpressureBuffer()
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // The map runs after observeOn(mainThread), so chatsMap is read on the main
                // thread. Copying menuOpen from the existing entry keeps an open swipe menu open
                // across an update.
                val chat = chatsMap[it.id]
                chat?.let { chat ->
                    it.menuOpen = chat.menuOpen
                }
                it.lastMessageUI?.myMessage = chatUtils.isMyMessage(it.lastMessageUI)
                return@map it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ chatUI ->
                val array = ArrayList<ChatUI>()
                array.add(chatUI)
                addChats(array)
            }, {
                Log.e("mym", "onNewChat error: ${it.message}")
            })
    }

    /**
     * Chats marked delete are removed and the others are inserted or replaced by id. If the same
     * id appears twice, the later one wins.
     */
    private fun addChats(chats: List<ChatUI>) {
        chats.forEach {
            if (it.delete) {
                chatsMap.remove(it.id)
            } else {
                chatsMap[it.id] = it
            }
        }
        cloneChatFromMapToList()
        sortChats()
        updateChatList()
    }

    private fun cloneChatFromMapToList() {
        chatsUI.clear()
        // HashMap iteration order is unspecified, so the list has to be sorted after this step.
        chatsMap.forEach {
            val chat = it.value
            if (!chat.delete) {
                chatsUI.add(chat)
            }
        }
    }

    // Pinned chats first; within each group, the newest last message first
    private fun sortChats() {
        // A negative result puts o1 first. For example, with both unpinned and times 200 and 100,
        // the result is -1 and the newer chat leads. A chat with no last message gets time -1 and
        // goes to the end of its group.
        chatsUI.sortWith(Comparator { o1, o2 ->
            if (o1.pin && o2.pin) {
                val t1 = o1.lastMessageUI?.createTime?.time ?: -1
                val t2 = o2.lastMessageUI?.createTime?.time ?: -1
                return@Comparator if (t2 > t1) {
                    1
                } else if (t1 == t2) {
                    0
                } else {
                    -1
                }
            } else if (o1.pin || o2.pin) {
                // When exactly one of the two chats is pinned, the pinned one sorts first.
                return@Comparator if (o2.pin && !o1.pin) {
                    1
                } else {
                    -1
                }
            } else {
                val t1 = o1.lastMessageUI?.createTime?.time ?: -1
                val t2 = o2.lastMessageUI?.createTime?.time ?: -1
                return@Comparator if (t2 > t1) {
                    1
                } else if (t1 == t2) {
                    0
                } else {
                    -1
                }
            }
        })
    }

    private fun updateChatList() {
        viewState.showProgressBar(false)
        // The empty-state view depends on the whole map, not on the search result, so a search
        // that finds nothing does not show it.
        viewState.showNoActivityView(chatsMap.isEmpty())
        if (searchMode) {
            searchChat(searchText)
        } else {
            viewState.updateChatList(chatsUI)
        }
        // The unread total counts every chat in chatsUI, even while a search filter hides some of
        // them.
        viewState.updateUnreadMessageCount(getUnreadMessageCount())
    }

    private fun getUnreadMessageCount(): Int {
        var count = 0
        chatsUI.forEach {
            count += it.newMessageCount.toInt()
        }
        return count
    }
}
