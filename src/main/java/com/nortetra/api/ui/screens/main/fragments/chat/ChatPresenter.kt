/*
 * Holds one chat screen's state and turns it into rows for the adapter. Every change follows one
 * path: messages are merged into messages and sorted, buildItems turns them into rows, and
 * updateList swaps the rows into the shared messageList and hands the view a diff. Paging goes
 * from skipMessages through loadPage to pageLoaded. The hasPrevious, hasNext and loading flags
 * gate when a new page may be fetched. Live messages, chat updates, online events and player
 * status come in through subscriptions opened in onFirstViewAttach and cancelled in onDestroy.
 * Actions from a message's menu are limited by messageSettings and are done through the data
 * manager or the send-message fragment.
 */
package com.nortetra.api.ui.screens.main.fragments.chat

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentProviderOperation
import android.content.Context
import android.content.res.Resources
import android.provider.ContactsContract
import android.support.v7.util.DiffUtil
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.google.gson.Gson
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.NotificationCenter
import com.nortetra.api.data.SoundHelper
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.local.db.DbHelper
import com.nortetra.api.data.remote.http.models.ChatType
import com.nortetra.api.data.remote.rabbitmq.models.ChatUserEvent
import com.nortetra.api.data.remote.rabbitmq.models.Message
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.remote.rabbitmq.models.UserEvent
import com.nortetra.api.data.remote.services.ChatsAndMessagesService
import com.nortetra.api.data.ui.models.BaseChatAdapterItem
import com.nortetra.api.data.ui.models.BaseMedia
import com.nortetra.api.data.ui.models.ChatInfoMessageUI
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.data.ui.models.MessagesPack
import com.nortetra.api.data.ui.models.ParticipantUI
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.musicplayer.MusicModel
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.ui.customviews.BottomMessageControlView
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessageFragment
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessagePresenter
import com.nortetra.api.ui.utils.RxUtil
import com.nortetra.api.ui.utils.Utils
import com.nortetra.api.utils.AppResourceUtil
import com.nortetra.api.utils.ChatUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

/**
 * One conversation. The loaded messages are a window of the chat by local id, paged backwards and
 * forwards as the list scrolls; live messages and their updates (status, edit, delete) are merged
 * into it. The adapter shares messageList: it is changed here and the change is announced with a
 * diff. Between onStart and onStop the chat counts as open: new messages are read at once and the
 * others' typing is shown.
 */
@InjectViewState
class ChatPresenter(val chat: ChatUI) : MvpPresenter<ChatView>() {

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var chatsAndMessagesService: ChatsAndMessagesService
    @Inject
    lateinit var globalSetting: GlobalSetting
    @Inject
    lateinit var rxEventBus: RxEventBus
    @Inject
    lateinit var soundHelper: SoundHelper
    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var resources: Resources
    @Inject
    lateinit var app: Application

    /**
     * Starts as the chat given and is replaced by each update from subscribeOnNewFullChat. The id,
     * type and opening unread count are still read from chat.
     */
    private var chatUI = chat
    /**
     * Messages whose author has this id count as mine; it is read once, at creation.
     */
    private val myId: String?
    // Put into the phone book here; the stored user learns it only once the contacts are synced.
    private var addedToPhoneBook = false

    // The loaded window, ordered as shown; and the rows built from it for the adapter.
    private val messages = ArrayList<MessageUI>()
    /**
     * This very instance is handed to the view, so it is only cleared and refilled, never
     * reassigned. Being copy-on-write, each reader iterates a stable snapshot.
     */
    private val messageList = CopyOnWriteArrayList<BaseChatAdapterItem<Long>>()

    /**
     * The window may have older messages until a short page proves otherwise; whether newer ones
     * exist is set by replaceWindow.
     */
    private var hasPrevious = true
    private var hasNext = false
    /**
     * While set, scrolling starts no further page.
     */
    private var loading = false
    /**
     * Pairs onStart with onStop, so repeated calls and the call from onDestroy do nothing twice.
     */
    private var started = false

    // The first message unread when the chat was opened; the "new messages" row goes above it.
    private var firstUnreadId: String? = null
    /**
     * Set by forwardMessage, read by forwardTo and cleared only by hideForwardDialog.
     */
    private var forwardMessageUI: MessageUI? = null
    /**
     * The voice message the player was last started on; subscribeMusicStatus redraws its row.
     */
    private var playingMessageId: String? = null

    /**
     * One instance for the screen's life; it is removed and added again when the right to write
     * changes.
     */
    private val sendMessageFragment: SendMessageFragment

    /**
     * Each subscription is kept so it can be cancelled; every place that starts one first cancels
     * the old one.
     */
    private var pageDisposable: Disposable? = null
    private var newMessageDisposable: Disposable? = null
    private var newFullChatDisposable: Disposable? = null
    private var userEventDisposable: Disposable? = null
    private var musicDisposable: Disposable? = null
    private var chatInfoDisposable: Disposable? = null
    private var mediaDisposable: Disposable? = null

    private val chatEventListener = object : ChatsAndMessagesService.ChatEventListener {
        override fun onNewChatEvent(events: MutableList<ChatUserEvent>, anchorId: String) {
            // Events for other chats reach this listener too and are ignored.
            if (anchorId != chat.id) return
            // An empty list hides the typing line with no text.
            val text = if (events.isEmpty()) "" else ChatUtils.getUserChatEvent(app, events).toString()
            // The service may call from any thread; the view is updated on the main thread.
            AndroidSchedulers.mainThread().scheduleDirect { viewState.updateChatUserEvents(events.isNotEmpty(), text) }
        }
    }

    init {
        App.applicationComponent!!.inject(this)
        // Read only after inject, because globalSetting is not set before it.
        myId = globalSetting.profileId
        // In a group the received messages show an avatar column, so the reply preview is indented.
        sendMessageFragment = SendMessageFragment.newInstance(chat.id, chat.type == ChatType.GROUP)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Must come before any updateList, so the diffs sent later describe the list the adapter
        // already holds.
        viewState.setAdapterList(messageList)
        // Only a group shows the sender of each message.
        viewState.hideOpponent(chat.type != ChatType.GROUP)
        fillChatInfo()
        viewState.addSendMessageFragment(canWrite(), sendMessageFragment)
        // The empty-chat view stays hidden while the first page loads.
        viewState.showNoActivityView(false)
        loadFirstMessages()
        subscribeOnNewMessages()
        subscribeOnNewFullChat()
        subscribeOnUserEvent()
        subscribeMusicStatus()
        RxUtil.unsubscribe(chatInfoDisposable)
        // The chat's news arrive through subscribeOnNewFullChat.
        chatInfoDisposable = dataManager.getAndUpdateChatInfo(chat.id)
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the open state if onStop was not called; the started flag makes a second close a
        // no-op.
        onStop()
        RxUtil.unsubscribe(pageDisposable)
        RxUtil.unsubscribe(newMessageDisposable)
        RxUtil.unsubscribe(newFullChatDisposable)
        RxUtil.unsubscribe(userEventDisposable)
        RxUtil.unsubscribe(musicDisposable)
        RxUtil.unsubscribe(chatInfoDisposable)
        RxUtil.unsubscribe(mediaDisposable)
    }

    /**
     * The chat is on screen: no notifications for it, its messages are read.
     */
    fun onStart() {
        // A second onStart without onStop changes nothing.
        if (started) return
        started = true
        NotificationCenter.openChat(app, chat.id)
        // The key is per chat, for example "ChatPresenter_42", so onStop removes this listener
        // exactly.
        chatsAndMessagesService.addChatEventListener(LISTENER_KEY + chat.id, chat.id, chatEventListener)
        dataManager.setAllMessageStatusReadAndSendFirstMessage(chat.id)
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
    }

    fun onStop() {
        if (!started) return
        started = false
        NotificationCenter.closeChat(chat.id)
        chatsAndMessagesService.removeChatEventListener(LISTENER_KEY + chat.id)
        // Typing shown at the moment of leaving would otherwise stay on screen.
        viewState.updateChatUserEvents(false, "")
    }

    /**
     * Dismissing the banner only hides it; a report marks the chat as spam.
     */
    fun reportSpam(spam: Boolean) {
        dataManager.reportSpamChat(spam, chat.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Both flags false hides the banner and the add-contact choice together.
                    viewState.showReportSpam(false, false)
                    if (spam) viewState.onInfo(resources.getString(R.string.text_success))
                }, {
                    viewState.onInfo(resources.getString(R.string.err_error))
                })
    }

    fun onChatClick() {
        // Types other than group and dialog do nothing.
        when (chatUI.type) {
            ChatType.GROUP -> viewState.showChatInfo(chatUI)
            ChatType.DIALOG -> opponent()?.let { viewState.showUserProfile(it.userUI) }
            else -> {}
        }
    }

    /**
     * When newer messages than the loaded ones exist, the newest page is loaded instead.
     */
    fun scrollToEnd() {
        if (!hasNext) {
            viewState.scrollToEnd()
            return
        }
        // Long.MAX_VALUE as the start asks for the page before the newest message, that is the
        // newest PAGE_SIZE messages; the window is replaced and scrolled to the bottom.
        loadPage(true, Long.MAX_VALUE, true)
    }

    /**
     * Puts the other person of a dialog into the phone book.
     */
    fun addContact() {
        // Groups have no opponent, so nothing happens there.
        val user = opponent()?.userUI ?: return
        val ops = ArrayList<ContentProviderOperation>()
        // Null account type and name make the contact local to the device.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build())
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, user.name ?: user.phone)
                .build())
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, user.phone)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build())
        try {
            app.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
        } catch (e: Exception) {
            // On failure the flag stays false and the add choice remains.
            viewState.onInfo(resources.getString(R.string.err_error))
            return
        }
        addedToPhoneBook = true
        // Hides the add-contact choice while the spam state stays as it was.
        viewState.showReportSpam(chatUI.spam, false)
        viewState.onInfo(resources.getString(R.string.text_success))
        // Reloads the stored contacts; only then does the stored user learn it is in the phone
        // book.
        dataManager.updateContactsInDb()
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
    }

    /**
     * Rows near the top load older messages, rows near the bottom newer ones while the window
     * does not reach the chat's end. Pull to refresh asks with position 0.
     */
    fun skipMessages(position: Int) {
        // Positions count rows, date rows included. With 120 rows and a threshold of 5: row 5 or
        // above loads older messages, row 114 or below loads newer ones.
        if (loading) return
        if (position <= PAGE_THRESHOLD && hasPrevious) {
            // With no sent message in the window this is Long.MAX_VALUE, which loads the newest
            // page.
            loadPage(true, minLocalId(), false)
        } else if (position >= messageList.size - 1 - PAGE_THRESHOLD && hasNext) {
            loadPage(false, maxLocalId(), false)
        } else if (position == 0) {
            // Nothing to load: the refresh spinner stops at once.
            viewState.updateMessages(false)
        }
    }

    fun showPicturePreview(message: MessageUI, startPos: Int) {
        viewState.showMessageViewer(true, message, startPos)
    }

    fun hideMessageViewer() {
        viewState.showMessageViewer(false, null, 0)
    }

    /**
     * Plays the voice messages of the window from the chosen one on.
     */
    fun playMusic(messageId: String) {
        // The list holds every voice message of the window, and the player starts at the chosen
        // one: with voices A, B, C and B tapped, start is 1.
        val voices = messages.filter { it.type == MessageType.VOICE }
        val start = voices.indexOfFirst { it.id == messageId }
        if (start == -1) return
        val musics = ArrayList<MusicModel>()
        voices.forEach {
            // The local file comes first, then the media's url, then an empty string.
            val url = it.localPath ?: ((it.message as? MessageUI.MessageContent<*>)?.content as? BaseMedia)?.url ?: ""
            musics.add(MusicModel(url, it.author.localName ?: it.author.name, true))
        }
        playingMessageId = messageId
        dataManager.updateMusic(musics, start)
    }

    fun clickOnMessage(messageId: String) {
        val message = findMessageUI(messageId) ?: return
        val settings = messageSettings(message)
        // A system message yields no settings, so no menu opens.
        if (settings.isNotEmpty()) viewState.showBottomMessageControl(true, messageId, settings)
    }

    fun hideMessageControlMenu() {
        viewState.showBottomMessageControl(false, "", emptySet())
    }

    /**
     * A quoted message in the window is scrolled to; otherwise the part of the chat around it is
     * loaded.
     */
    fun findMessage(messageId: String, localId: Long) {
        // Matched by id among the rows already built.
        val pos = messageList.indexOfFirst { (it.item as? MessageUI)?.id == messageId }
        if (pos != -1) {
            viewState.scrollToPosition(pos, highLightItem = true)
            return
        }
        viewState.showProgressLoadMessages(true)
        // The part of the chat around the local id replaces the window, and the row whose local id
        // equals result.findLocalId is highlighted.
        dataManager.findParticularPartMessageInChat(chat.id, PAGE_SIZE, localId, object : DbHelper.Callback<MessagesPack.MessagesPackSuccess> {
            override fun onSuccess(result: MessagesPack.MessagesPackSuccess) {
                // The result is handled on the main thread before messages or the shared list are
                // touched.
                AndroidSchedulers.mainThread().scheduleDirect {
                    viewState.showProgressLoadMessages(false)
                    replaceWindow(result.messages)
                    updateList(ChatFragment.IDLE_SCROLL)
                    val found = messageList.indexOfFirst { (it.item as? MessageUI)?.localId == result.findLocalId }
                    if (found != -1) viewState.scrollToPosition(found, highLightItem = true)
                }
            }

            override fun onError(error: MessagesPack.MessagesPackError) {
                AndroidSchedulers.mainThread().scheduleDirect {
                    viewState.showProgressLoadMessages(false)
                    viewState.onInfo(resources.getString(R.string.err_error))
                }
            }
        })
    }

    fun showMediaViewer(messageId: String, transitionName: String) {
        val message = findMessageUI(messageId) ?: return
        viewState.showMediaViewer(true, message, transitionName)
        RxUtil.unsubscribe(mediaDisposable)
        // Every image and video of the chat, not only the window, is loaded for the viewer; an
        // earlier request is cancelled first.
        mediaDisposable = dataManager.getMediaMessages(chat.id, listOf(MessageType.IMAGE, MessageType.VIDEO))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewState.getMediaMessages(it) }, {})
    }

    fun hideMediaViewer() {
        viewState.showMediaViewer(false, null, "")
    }

    /**
     * Closes whatever lies above the keyboard: the viewers and the message menu.
     */
    fun hideAboveKeyboardView() {
        viewState.showMessageViewer(false, null, 0)
        viewState.showMediaViewer(false, null, "")
        hideMessageControlMenu()
    }

    fun showUserProfile(user: UserUI) {
        // Tapping one's own avatar opens nothing.
        if (user.id != myId) viewState.showUserProfile(user)
    }

    /**
     * A message still uploading is taken back: it is deleted before anyone got it.
     */
    fun cancelUploadContent(messageId: String) {
        deleteMessage(messageId, false)
    }

    /**
     * The screen closes once, when the chat comes back deleted (subscribeOnNewFullChat).
     */
    fun leaveFromChat() {
        dataManager.deleteChat(chat.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { viewState.onInfo(resources.getString(R.string.err_error)) })
    }

    fun hideForwardDialog() {
        forwardMessageUI = null
        viewState.forwardMessage(false, null)
    }

    /**
     * A forwarded message is forwarded as its original.
     */
    fun forwardTo(chats: List<ChatUI>) {
        val message = forwardMessageUI ?: return
        // If message M forwards message O, O is sent to each chat, so a chain never grows.
        val source = message.forwardMessage ?: message
        chats.forEach {
            dataManager.sendMessage(it.id, source.message, source.type, null, forwardMessage = source,
                    localMediaUrl = source.localPath)
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {})
        }
    }

    fun resendMessage(id: String) {
        val message = findMessageUI(id) ?: return
        dataManager.resendMessage(message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { viewState.onInfo(resources.getString(R.string.err_error)) })
    }

    fun editMessage(id: String) {
        findMessageUI(id)?.let { sendMessageFragment.editMessage(it) }
    }

    fun copyMessageContent(id: String) {
        val message = findMessageUI(id) ?: return
        // The words are joined with no separator.
        val text = SendMessagePresenter.wordsOf(message).joinToString("") { it.word }
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is labelled with the chat's name.
        clipboard.setPrimaryClip(ClipData.newPlainText(chatName(), text))
        viewState.onInfo(resources.getString(R.string.text_success))
    }

    fun forwardMessage(id: String) {
        val message = findMessageUI(id) ?: return
        forwardMessageUI = message
        viewState.forwardMessage(true, message)
    }

    fun replyMessage(id: String) {
        findMessageUI(id)?.let { sendMessageFragment.replyMessage(it) }
    }

    /**
     * For me the message leaves this device only; everywhere it is deleted for all members.
     */
    fun deleteMessage(id: String, everywhere: Boolean) {
        val message = findMessageUI(id) ?: return
        // The request runs on the io scheduler and its error is handled on the main thread, so the
        // removal below always happens first.
        dataManager.deleteMessages(listOf(id), everywhere)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {
                    // Put back only if no live update has restored it meanwhile.
                    if (findMessageUI(id) == null) {
                        merge(message)
                        sortMessages()
                        updateList(ChatFragment.IDLE_SCROLL)
                    }
                    viewState.onInfo(resources.getString(R.string.err_error))
                })
        // Removed from the window and the rows before the server answers.
        messages.remove(message)
        updateList(ChatFragment.IDLE_SCROLL)
    }

    /**
     * Only a message row can be a reading position.
     */
    fun checkValidMessageType(pos: Int): Boolean = ((messageList.getOrNull(pos)?.item as? MessageUI)?.localId ?: -1) > 0

    fun saveLocalOffsetBottomOffset(pos: Int, offset: Int) {
        // A row that is not a message saves nothing.
        val message = messageList.getOrNull(pos)?.item as? MessageUI ?: return
        dataManager.saveOffsetMessage(chat.id, message.localId, offset)
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
    }

    fun hideKeyboard() {
        sendMessageFragment.hideKeyboard()
    }

    /**
     * The menu of a message: reply and forward need it on the server, editing and deleting for
     * everyone only apply to one's own, and only a failed send can be resent.
     */
    private fun messageSettings(message: MessageUI): Set<Int> {
        // For example, my sent text gets reply, forward, edit, copy, delete and delete everywhere
        // in a writable chat. My failed text gets copy, delete and resend.
        val settings = HashSet<Int>()
        if (message.type == MessageType.SYSTEM) return settings
        val mine = message.author.id == myId
        // Another's message counts as on the server. One's own counts only once its status is past
        // STATUS_CREATE and its code is not ERROR_SEND.
        val onServer = !mine || (message.status != Message.STATUS_CREATE && message.codeError != MessageUI.ERROR_SEND)
        // Plain JSON content that is not forwarded counts as text for editing and copying.
        val text = message.type == MessageType.JSON && message.forwardMessage == null
        if (onServer && canWrite()) settings.add(BottomMessageControlView.REPLY)
        if (onServer && message.type != MessageType.UNSUPPORTED) settings.add(BottomMessageControlView.FORWARD)
        if (mine && onServer && text && canWrite()) settings.add(BottomMessageControlView.EDIT)
        if (text) settings.add(BottomMessageControlView.COPY)
        // Any non-system message can be deleted on this device.
        settings.add(BottomMessageControlView.DELETE)
        if (mine && onServer) settings.add(BottomMessageControlView.DELETE_EVERYWHERE)
        if (mine && message.codeError == MessageUI.ERROR_SEND) settings.add(BottomMessageControlView.RESEND)
        return settings
    }

    /**
     * Writing needs an active chat that is neither banned nor deleted.
     */
    private fun canWrite() = chatUI.active && !chatUI.banned && !chatUI.delete

    /**
     * The first participant who is not me; null for a group or when no other participant is
     * listed.
     */
    private fun opponent(): ParticipantUI? =
            if (chatUI.type == ChatType.DIALOG) chatUI.participants.firstOrNull { it.userUI.id != myId } else null

    private fun chatName(): String {
        val user = opponent()?.userUI
        // Falls back from the chat's name to the opponent's local name, then to the opponent's
        // name, then to an empty string.
        return chatUI.name ?: user?.localName ?: user?.name ?: ""
    }

    private fun fillChatInfo() {
        val user = opponent()?.userUI
        viewState.setChatName(chatName())
        viewState.setChatAvatar(chatUI.avatarUrl ?: user?.avatarUrl, chatUI.type)
        updateChatInfo()
        // Without a matching drawable the wallpaper is left as it is.
        wallpaperId()?.let { viewState.setChatWallpaper(it) }
        // The add-contact choice only appears for a dialog whose other person is not in the phone
        // book and was not added from this screen.
        viewState.showReportSpam(chatUI.spam, user != null && !user.inPhoneBook && !addedToPhoneBook)
    }

    /**
     * Members of a group; for a dialog whether the other person is online, or when last seen.
     */
    private fun updateChatInfo() {
        val info = when (chatUI.type) {
            // The member count is put into the string resource's format.
            ChatType.GROUP -> String.format(resources.getString(R.string.text_members), chatUI.members)
            ChatType.DIALOG -> {
                val user = opponent()?.userUI
                val lastSeen = user?.lastSeen
                when {
                    lastSeen == null -> resources.getString(R.string.text_long_time_ago)
                    // Online is decided by Utils.isOnline against the server's clock, not the
                    // device's.
                    Utils.isOnline(lastSeen, dataManager.getServerTime()) -> resources.getString(R.string.text_online)
                    else -> SimpleDateFormat(resources.getString(R.string.formatterStats24H), resources.configuration.locale).format(lastSeen)
                }
            }
            else -> ""
        }
        viewState.setChatInfo(info)
    }

    /**
     * The chat's own wallpaper, else the default one, as the drawable named by its tag.
     */
    private fun wallpaperId(): Int? {
        val tag = chatUI.wallpaper ?: globalSetting.defaultWallpaper
        // A tag of four characters or fewer gives no wallpaper; a longer one loses its last four,
        // so a ten-character tag keeps its first six.
        if (tag.length <= 4) return null
        val id = resources.getIdentifier(tag.substring(0, tag.length - 4), "drawable", app.packageName)
        // getIdentifier returns 0 when there is no such drawable, which gives null.
        return if (id != 0) id else null
    }

    private fun findMessageUI(id: String) = messages.firstOrNull { it.id == id }

    /**
     * Unsent messages, with a local id of 0 or less, are skipped; an empty window gives
     * Long.MAX_VALUE here and 0 below.
     */
    private fun minLocalId() = messages.filter { it.localId > 0 }.minOfOrNull { it.localId } ?: Long.MAX_VALUE

    private fun maxLocalId() = messages.filter { it.localId > 0 }.maxOfOrNull { it.localId } ?: 0L

    /**
     * The window opens at the saved reading position, or at the first unread message.
     */
    private fun loadFirstMessages() {
        // Set before the request so scrolling cannot start a page while the first one loads.
        loading = true
        viewState.showProgressLoadMessages(true)
        dataManager.getFirstMessageFromChat(chat.id, PAGE_SIZE, object : DbHelper.Callback<MessagesPack.MessagesPackSuccess> {
            override fun onSuccess(result: MessagesPack.MessagesPackSuccess) {
                AndroidSchedulers.mainThread().scheduleDirect {
                    loading = false
                    viewState.showProgressLoadMessages(false)
                    replaceWindow(result.messages)
                    // Only when the chat had unread messages at opening: the first message in the
                    // window by someone else, not a system message and not yet read.
                    firstUnreadId = if (chat.newMessageCount > 0)
                        messages.firstOrNull { it.author.id != myId && it.type != MessageType.SYSTEM && it.status != Message.getSTATUS_READ() }?.id
                    else null
                    updateList(ChatFragment.IDLE_SCROLL)
                    // Scrolling goes first to the new-messages row, then to the saved position
                    // with its offset, else to the last row.
                    val unread = messageList.indexOfFirst { it.type == resources.getInteger(R.integer.chat_title_new_messages) }
                    val saved = messageList.indexOfFirst { (it.item as? MessageUI)?.localId == result.findLocalId }
                    when {
                        unread != -1 -> viewState.scrollToPosition(unread)
                        saved != -1 -> viewState.scrollToPosition(saved, result.offset)
                        messageList.isNotEmpty() -> viewState.scrollToPosition(messageList.size - 1)
                    }
                }
            }

            override fun onError(error: MessagesPack.MessagesPackError) {
                AndroidSchedulers.mainThread().scheduleDirect {
                    // Messages missing on the device are fetched, then the window is read again.
                    if (!error.criticalError && error.missingLocalIds.isNotEmpty()) {
                        // After a successful fetch the whole load runs again; another error goes
                        // through this same branch.
                        dataManager.getParticularMessages(chat.id, error.missingLocalIds)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ loadFirstMessages() }, { loadFailed() })
                    } else {
                        loadFailed()
                    }
                }
            }
        })
    }

    private fun loadFailed() {
        loading = false
        viewState.showProgressLoadMessages(false)
        // The empty-chat view is shown only when nothing was loaded before.
        viewState.showNoActivityView(messages.isEmpty())
        viewState.onInfo(resources.getString(R.string.err_error))
    }

    /**
     * A page before (previous) or after the given local id. A short page means the chat ends
     * there; replace drops the window first and shows its end.
     */
    private fun loadPage(previous: Boolean, startLocalId: Long, replace: Boolean) {
        // A newer request cancels the older one, so only the latest page lands in the window.
        RxUtil.unsubscribe(pageDisposable)
        loading = true
        viewState.showProgressLoadMessages(true)
        pageDisposable = dataManager.getNewMessages(chat.id, PAGE_SIZE, startLocalId, previous)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ page ->
                    pageLoaded(previous, page, replace)
                }, {
                    loading = false
                    viewState.showProgressLoadMessages(false)
                    // An error also stops the refresh spinner.
                    viewState.updateMessages(false)
                    viewState.onInfo(resources.getString(R.string.err_error))
                }, {
                    // Completion without a page is treated as an empty page, which ends paging in
                    // that direction.
                    pageLoaded(previous, emptyList(), replace)
                })
    }

    private fun pageLoaded(previous: Boolean, page: List<MessageUI>, replace: Boolean) {
        loading = false
        viewState.showProgressLoadMessages(false)
        if (replace) {
            replaceWindow(page)
            // The page replacing the window is the newest one, so nothing lies after it.
            hasNext = false
        } else {
            page.forEach { merge(it) }
            sortMessages()
        }
        // With a page size of 50, a page of 32 older messages means there are no older ones left.
        if (page.size < PAGE_SIZE) {
            if (previous) hasPrevious = false else hasNext = false
        }
        // Only a replaced window jumps to the bottom; a merged page keeps the scroll.
        updateList(if (replace) ChatFragment.SCROLL_TO_BOTTOM else ChatFragment.IDLE_SCROLL)
        viewState.updateMessages(false)
    }

    private fun replaceWindow(list: List<MessageUI>) {
        messages.clear()
        list.forEach { merge(it) }
        sortMessages()
        // A new window may again have older messages. It has newer ones when the chat's last local
        // id, say 900, is above the window's largest, say 850.
        hasPrevious = true
        val last = chatUI.lastMessageUI?.localId ?: 0L
        hasNext = last > maxLocalId()
    }

    /**
     * A known message is replaced by its new state; a message deleted for this user leaves.
     */
    private fun merge(message: MessageUI) {
        // Messages of another chat are ignored; one without a chat id is accepted.
        if (message.chatId != null && message.chatId != chat.id) return
        message.myMessage = message.author.id == myId
        val index = messages.indexOfFirst { it.id == message.id }
        when {
            // A deleted message is removed if present, and never added.
            message.delete -> if (index != -1) messages.removeAt(index)
            index != -1 -> messages[index] = message
            else -> messages.add(message)
        }
    }

    /**
     * Messages on the server by their local id; those still being sent after them, by time.
     */
    private fun sortMessages() {
        // For example, sent local ids 5 and 3 and unsent messages created at t2 and t1 sort as 3,
        // 5, t1, t2.
        messages.sortWith(Comparator { a, b ->
            val aSent = a.localId > 0
            val bSent = b.localId > 0
            when {
                aSent && bSent -> a.localId.compareTo(b.localId)
                aSent -> -1
                bSent -> 1
                else -> a.createTime.compareTo(b.createTime)
            }
        })
    }

    /**
     * Rows of the window: a date row opens each day, the "new messages" row stands above the
     * first unread message.
     */
    private fun buildItems(): List<BaseChatAdapterItem<Long>> {
        val items = ArrayList<BaseChatAdapterItem<Long>>()
        // -1 matches no day, so the first message always gets a date row.
        var day = -1L
        messages.forEach { message ->
            val time = message.createTime.time
            // The day is taken in the device's default time zone.
            val messageDay = startOfDay(time)
            if (messageDay != day) {
                day = messageDay
                items.add(BaseChatAdapterItem(ChatInfoMessageUI("", Date(messageDay)), resources.getInteger(R.integer.chat_date), messageDay))
            }
            if (message.id == firstUnreadId) {
                // Dated one millisecond before the message, so the row comes just before the
                // message it marks.
                items.add(BaseChatAdapterItem(ChatInfoMessageUI(resources.getString(R.string.txt_new_messages), Date(time - 1)),
                        resources.getInteger(R.integer.chat_title_new_messages), time))
            }
            val type = when {
                message.type == MessageType.SYSTEM -> resources.getInteger(R.integer.chat_system_message)
                message.myMessage -> resources.getInteger(R.integer.chat_send_message)
                else -> resources.getInteger(R.integer.chat_receive_message)
            }
            items.add(BaseChatAdapterItem(message, type, time))
        }
        return items
    }

    private fun startOfDay(time: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * Rebuilds the rows and hands the adapter the difference. Runs on the main thread, where the
     * adapter reads the shared list.
     */
    private fun updateList(scrollToPos: Int, offset: Int = 0) {
        // Built from messages alone; the old rows play no part.
        val newItems = buildItems()
        // The old rows are copied before the shared list is cleared.
        val diff = DiffUtil.calculateDiff(ChatAdapterDiffUtil(app, newItems, ArrayList(messageList)))
        messageList.clear()
        // The shared list holds the new rows before the diff is dispatched, so the adapter reads
        // them while applying it.
        messageList.addAll(newItems)
        viewState.dispatchUpdate(diff, scrollToPos, offset)
        // An empty chat shows its placeholder only once no load is running.
        viewState.showNoActivityView(messages.isEmpty() && !loading)
    }

    /**
     * Live messages of this chat and the updates of known ones. A message of one's own scrolls
     * the list to the end; another's follows the end only when the list is there, is read while
     * the chat is open and plays its sound.
     */
    private fun subscribeOnNewMessages() {
        RxUtil.unsubscribe(newMessageDisposable)
        newMessageDisposable = dataManager.subscribeOnNewMessage()
                .filter { it.chatId == chat.id }
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ message ->
                    val known = findMessageUI(message.id) != null
                    // The rows' diff leaves the words out, so an edited message is redrawn in full.
                    val edited = known && findMessageUI(message.id)?.content != message.content
                    val mine = message.author.id == myId
                    // A new message beyond the window only tells that the chat goes on.
                    if (!known && hasNext && !message.delete) return@subscribe
                    // Merged even when known, so status changes, edits and deletes replace the old
                    // state.
                    merge(message)
                    sortMessages()
                    // Updates leave the scroll alone, my new message always scrolls down, and
                    // another's only if the list is already at the end.
                    val scroll = when {
                        known -> ChatFragment.IDLE_SCROLL
                        mine -> ChatFragment.SCROLL_TO_BOTTOM
                        else -> ChatFragment.TRY_SCROLL_TO_BOTTOM
                    }
                    updateList(scroll)
                    if (edited) viewState.setMessages(ArrayList(messageList))
                    // Only new messages from others are read and sounded; updates and deletions
                    // are not.
                    if (!known && !mine && !message.delete) onReceived(message)
                }, {})
    }

    private fun onReceived(message: MessageUI) {
        // Marked read only while the chat is open and only when not already read.
        if (started && message.status != Message.getSTATUS_READ()) {
            dataManager.setStatusRead(message)
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {})
        }
        // The message's own sound wins; otherwise, when enabled, the key of the default sound in
        // soundsPrefixMap. 0 means silence.
        val sound = (message.message as? MessageUI.MessageContent<*>)?.settings?.sound ?: 0
        val index = if (sound != 0) sound
        else if (globalSetting.enableReceiveMessageSound)
            AppResourceUtil().soundsPrefixMap.entries.firstOrNull { it.value == globalSetting.defaultSound }?.key ?: 0
        else 0
        if (index != 0) soundHelper.listenToReceiveMessageSound(index)
    }

    private fun subscribeOnNewFullChat() {
        RxUtil.unsubscribe(newFullChatDisposable)
        newFullChatDisposable = dataManager.subscribeOnNewFullChat()
                .filter { it.id == chat.id }
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Captured before chatUI is replaced, so a change in the right to write can be
                    // detected.
                    val couldWrite = canWrite()
                    chatUI = it
                    if (it.delete) {
                        // A deleted chat closes the screen and nothing else is updated.
                        viewState.leaveFromChat()
                        return@subscribe
                    }
                    fillChatInfo()
                    // The fragment is only re-added when the right to write changed.
                    if (couldWrite != canWrite()) viewState.addSendMessageFragment(canWrite(), sendMessageFragment)
                }, {})
    }

    /**
     * The other person of a dialog coming online.
     */
    private fun subscribeOnUserEvent() {
        // A group has no opponent and gets no subscription.
        val user = opponent()?.userUI ?: return
        RxUtil.unsubscribe(userEventDisposable)
        userEventDisposable = dataManager.subscribeOnUserEvent()
                .onBackpressureDrop()
                .filter { it.id == user.id && it.event == UserEvent.EVENT_ONLINE }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Last seen becomes the server's now, which updateChatInfo then measures
                    // against.
                    opponent()?.userUI?.lastSeen = Date(dataManager.getServerTime())
                    updateChatInfo()
                }, {})
    }

    /**
     * Each change of the player redraws the row of the message playing.
     */
    private fun subscribeMusicStatus() {
        RxUtil.unsubscribe(musicDisposable)
        musicDisposable = dataManager.subscribeMusicStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Nothing is redrawn when the playing message is not in the rows.
                    val pos = messageList.indexOfFirst { (it.item as? MessageUI)?.id == playingMessageId }
                    if (pos != -1) viewState.updatePlayProgress(pos)
                }, {})
    }

    companion object {
        /**
         * Messages per page; rows from either end at which the next page loads; prefix of the chat
         * event listener key.
         */
        private const val PAGE_SIZE = 50
        private const val PAGE_THRESHOLD = 5
        private const val LISTENER_KEY = "ChatPresenter_"
    }
}
