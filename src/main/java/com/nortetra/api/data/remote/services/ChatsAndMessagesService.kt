package com.nortetra.api.data.remote.services

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.nortetra.api.data.NotificationCenter
import com.nortetra.api.data.SoundHelper
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.local.db.DbHelper
import com.nortetra.api.data.local.db.models.ChatDb
import com.nortetra.api.data.local.localresourse.LocalResourceHelper
import com.nortetra.api.data.local.tasks.BaseTask
import com.nortetra.api.data.remote.http.HttpHelper
import com.nortetra.api.data.remote.http.models.Chat
import com.nortetra.api.data.remote.http.models.ChatSettings
import com.nortetra.api.data.remote.http.models.ChatType
import com.nortetra.api.data.remote.http.models.CreateChat
import com.nortetra.api.data.remote.http.models.DeleteMessages
import com.nortetra.api.data.remote.http.models.Image
import com.nortetra.api.data.remote.http.models.MetaData
import com.nortetra.api.data.remote.http.models.Participant
import com.nortetra.api.data.remote.http.models.ParticipantType
import com.nortetra.api.data.remote.http.models.UploadedFile
import com.nortetra.api.data.remote.rabbitmq.RabbitReceiveService
import com.nortetra.api.data.remote.rabbitmq.RabbitRequestService
import com.nortetra.api.data.remote.rabbitmq.models.ChatUserEvent
import com.nortetra.api.data.remote.rabbitmq.models.ErrorMessage
import com.nortetra.api.data.remote.rabbitmq.models.Message
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.remote.rabbitmq.models.MessagesDelete
import com.nortetra.api.data.remote.rabbitmq.models.ReceiveMessage
import com.nortetra.api.data.remote.rabbitmq.utils.RabbitMapper
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.data.ui.models.MessagesPack
import com.nortetra.api.data.ui.models.ParticipantUI
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.utils.AppResourceUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.Date
import java.util.UUID

/**
 * Chats and messages, in and out.
 *
 * In: what the broker delivers (RabbitReceiveService.OnNewMessage, on the main thread) goes into
 * the database: new and edited messages (counted into their chats, a "delivered" receipt sent
 * back, the new-message notification shown unless the chat is open or muted), receipts of sent
 * messages (their local id and status), send errors, typing events (kept a few seconds for the
 * [ChatEventListener]s), chat changes and deletions. Every stored change is published on
 * [subscribeOnNewMessages] and [subscribeOnNewFullChat].
 *
 * Out: messages, receipts and typing events go through RabbitRequestService, chat changes through
 * HttpHelper. What can't be sent for want of a connection is kept as a BaseTask, which
 * TasksService sends when the connection returns.
 */
class ChatsAndMessagesService(val context: Context,
                              val soundHelper: SoundHelper,
                              val httpHelper: HttpHelper,
                              val dbHelper: DbHelper,
                              val gson: Gson,
                              val systemService: SystemService,
                              val globalSetting: GlobalSetting,
                              val localResourceHelper: LocalResourceHelper,
                              val rabbitReceiveService: RabbitReceiveService,
                              val rabbitRequestService: RabbitRequestService) : RabbitReceiveService.OnNewMessage {

    /**
     * Told on the main thread of the typing / recording / sending-file events of the chat it is
     * added for: the events still current, an empty list when they are over.
     */
    interface ChatEventListener {
        fun onNewChatEvent(events: MutableList<ChatUserEvent>, anchorId: String)
    }

    private val newMessages = PublishProcessor.create<MessageUI>().toSerialized()
    private val newFullChats = PublishProcessor.create<ChatUI>().toSerialized()

    /**
     * Listener id -> (chat id, listener), and chat id -> its current events; both only touched on
     * the main thread.
     */
    private val chatEventListeners = HashMap<String, Pair<String, ChatEventListener>>()
    private val chatEvents = HashMap<String, MutableList<ChatUserEvent>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        rabbitReceiveService.onNewMessage = this
    }

    fun subscribeOnNewMessages(): Flowable<MessageUI> = newMessages

    fun subscribeOnNewFullChat(): Flowable<ChatUI> = newFullChats

    /////////////////////////////////////
//region INCOMING
/////////////////////////////////////

    override fun onNewMessage(message: ReceiveMessage) {
        if (message.content == null) {
            onStatus(message)
            return
        }
        val authorId = message.authorId ?: message.author?.id
        if (authorId != null) {
            removeChatUserEvents(message.chatId) { it.userId == authorId }
        }
        storeReceived(message)
                .flatMap { saved ->
                    chatOf(saved.chatId ?: message.chatId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSuccess { notifyNewMessage(it, saved) }
                            .ignoreElement()
                            .andThen(if (!saved.myMessage && saved.status < Message.getSTATUS_GET())
                                sendStatus(saved, Message.getSTATUS_GET()) else Completable.complete())
                            .toSingleDefault(saved)
                }
                .subscribe({}, { Log.e("mym", "Receive message error: ${it.message}") })
    }

    /**
     * A receipt: the server's local id and time for a message sent from here (status 1), or the
     * message delivered (2) or read (3). Receipts of messages not stored here are left.
     */
    private fun onStatus(message: ReceiveMessage) {
        val id = message.id ?: return
        dbHelper.getMessagesByIds(listOf(id))
                .filter { it.isNotEmpty() }
                .flatMapSingleElement { storeReceived(message) }
                .flatMap { saved -> chatOf(saved.chatId ?: message.chatId) }
                .flatMapCompletable { dbHelper.deleteTask(id) }
                .subscribe({}, { Log.e("mym", "Receive status error: ${it.message}") })
    }

    override fun onNewErrorMessage(errorMessage: ErrorMessage) {
        val id = errorMessage.message.id ?: return
        dbHelper.deleteTask(id)
                .andThen(dbHelper.updateMessage(id) { it.codeError = MessageUI.ERROR_SEND })
                .doOnSuccess { publish(it) }
                .subscribe({}, { Log.e("mym", "Send error message error: ${it.message}") })
    }

    /**
     * One event a user has running per chat: a new one replaces it, and it is over after
     * [CHAT_EVENT_LIFETIME] ms without a new one, or when the user's message comes.
     */
    override fun onNewChatUserEvent(event: ChatUserEvent) {
        if (event.userId == globalSetting.profileId) {
            return
        }
        event.createTime = System.currentTimeMillis()
        val events = chatEvents.getOrPut(event.chatId) { ArrayList() }
        events.removeAll { it.userId == event.userId }
        events.add(event)
        notifyChatEvents(event.chatId)
        mainHandler.postDelayed({
            removeChatUserEvents(event.chatId) {
                System.currentTimeMillis() - (it.createTime ?: 0L) >= CHAT_EVENT_LIFETIME
            }
        }, CHAT_EVENT_LIFETIME)
    }

    /**
     * A chat made, changed, joined or left. A chat this device doesn't have and the user is no
     * longer in (e.g. the one just left here) is not stored.
     */
    override fun onUpdatedChat(chat: Chat) {
        dbHelper.getFullChat(chat.id)
                .map { true }
                .defaultIfEmpty(false)
                .filter { stored -> stored || chat.active }
                .flatMapSingleElement { saveChat(chat) }
                .subscribe({}, { Log.e("mym", "Update chat error: ${it.message}") })
    }

    override fun onDeleteMessages(message: MessagesDelete) {
        dbHelper.deleteMessages(message.chatId, message.localIds)
                .doOnSuccess { it.forEach { deleted -> newMessages.onNext(deleted) } }
                .flatMapMaybe { chatOf(message.chatId) }
                .subscribe({}, { Log.e("mym", "Delete messages error: ${it.message}") })
    }

    /**
     * A message pushed to the device (not through the broker): stored, counted and published as if
     * the broker had brought it; no receipt, notification or sound.
     */
    fun saveReceivedMessage(message: ReceiveMessage): Completable =
            storeReceived(message).flatMapMaybe { chatOf(message.chatId) }.ignoreElement()

    private fun storeReceived(message: ReceiveMessage): Single<MessageUI> =
            dbHelper.saveMessages(listOf(RabbitMapper.mapReceiveMessageModel(message)))
                    .map { it.first() }
                    .doOnSuccess { newMessages.onNext(it) }

    /**
     * Shown for another's message unless notifications are off, the chat is muted or open. The
     * message's own melody, else the user's sound, plays when receive sounds are on; the
     * notification's default melody only when neither could be played.
     */
    private fun notifyNewMessage(chat: ChatUI, message: MessageUI) {
        if (message.myMessage || !globalSetting.enableNotification || chat.mute
                || NotificationCenter.currentOpenChat == chat.id) {
            return
        }
        var playDefaultMelody = false
        if (globalSetting.enableReceiveMessageSound) {
            val sound = if (message.type == MessageType.UNSUPPORTED) 0
            else (message.message as? MessageUI.MessageContent<*>)?.settings?.sound ?: 0
            val index = if (sound != 0) sound
            else AppResourceUtil().soundsPrefixMap.entries.firstOrNull { it.value == globalSetting.defaultSound }?.key ?: 0
            playDefaultMelody = !soundHelper.listenToReceiveMessageSound(index)
        }
        NotificationCenter.showNewMessageNotification(context, chat, playDefaultMelody)
    }

//endregion

    /////////////////////////////////////
//region CHAT EVENTS
/////////////////////////////////////

    fun addChatEventListener(id: String, anchorId: String, listener: ChatEventListener) {
        chatEventListeners[id] = Pair(anchorId, listener)
        chatEvents[anchorId]?.takeIf { it.isNotEmpty() }?.let { listener.onNewChatEvent(ArrayList(it), anchorId) }
    }

    fun removeChatEventListener(id: String) {
        chatEventListeners.remove(id)
    }

    fun sendChatUserEvent(event: Int, chatId: String) {
        Completable.fromAction { rabbitRequestService.sendChatUserEvent(event, chatId) }
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
    }

    private fun removeChatUserEvents(chatId: String, predicate: (ChatUserEvent) -> Boolean) {
        val events = chatEvents[chatId] ?: return
        if (events.removeAll(predicate)) {
            notifyChatEvents(chatId)
        }
    }

    private fun notifyChatEvents(chatId: String) {
        val events = chatEvents[chatId] ?: ArrayList()
        ArrayList(chatEventListeners.values).filter { it.first == chatId }
                .forEach { it.second.onNewChatEvent(ArrayList(events), chatId) }
    }

//endregion

    /////////////////////////////////////
//region OUTGOING MESSAGES
/////////////////////////////////////

    /**
     * A message written here: stored (local id -1 until the server numbers it) and published, so
     * that it shows at once. The content is msg as JSON; a forward carries its original's content.
     */
    fun <T> createMessage(chatId: String, msg: T, type: MessageType, replyMessage: MessageUI?,
                          forwardMessage: MessageUI?, localPath: String?): Single<MessageUI> =
            Single.defer {
                saveAndPublish(MessageUI(
                        id = generateUUID(),
                        localId = -1,
                        chatId = chatId,
                        content = forwardMessage?.content ?: gson.toJson(msg),
                        author = UserUI(globalSetting.profileId!!, globalSetting.nickName, null, null,
                                globalSetting.phoneNumber ?: "", globalSetting.avatarUrl, null, false),
                        status = Message.STATUS_CREATE,
                        createTime = Date(),
                        editTime = null,
                        type = type,
                        localPath = localPath,
                        codeError = 0,
                        delete = false,
                        replyMessage = replyMessage,
                        forwardMessage = forwardMessage))
            }

    fun saveAndPublish(message: MessageUI): Single<MessageUI> =
            dbHelper.saveMessage(message).doOnSuccess { publish(it) }

    /**
     * Sends a stored message (new, edited or again). Completes once it went out or, without a
     * connection, once it is queued.
     */
    fun sendMessage(message: MessageUI): Completable {
        val rabbitMessage = RabbitMapper.mapFullMessage(message)
        return Completable.fromAction { rabbitRequestService.sendMessage(rabbitMessage) }
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext { saveTask(BaseTask.TYPE_SENT_MESSAGE, rabbitMessage, message.id) }
    }

    /**
     * The upload of a media message ended. With the file, its address and data go into the
     * message's content (the settings stay) and the message is sent; an error only when the message
     * is gone. Without, the message is marked as not sent.
     */
    fun onUploadFinished(messageId: String, uploadedFile: UploadedFile?): Completable {
        val update = dbHelper.updateMessage(messageId) {
            if (uploadedFile == null) {
                it.codeError = MessageUI.ERROR_SEND
            } else {
                it.content = mediaContent(it.content, uploadedFile)
                it.codeError = 0
            }
        }
        return update.toSingle()
                .doOnSuccess { publish(it) }
                .flatMapCompletable { if (uploadedFile == null) Completable.complete() else sendMessage(it) }
    }

    private fun mediaContent(content: String?, file: UploadedFile): String {
        val json = try {
            gson.fromJson(content, JsonObject::class.java)
        } catch (e: Exception) {
            null
        } ?: JsonObject()
        // Gson leaves out what the server didn't send, whatever the Kotlin types say
        val thumbnails: List<Image>? = file.thumbnails
        val metaData: MetaData? = file.metadata
        val media = JsonObject()
        media.addProperty("id", file.id)
        media.addProperty("url", file.url)
        media.addProperty("name", file.name)
        media.addProperty("thumbnail", thumbnails?.firstOrNull()?.url)
        media.addProperty("width", metaData?.width ?: 0)
        media.addProperty("height", metaData?.height ?: 0)
        media.addProperty("size", file.size)
        // the length measured here stays where the server measured none
        media.addProperty("duration", metaData?.duration?.takeIf { it > 0 }
                ?: json.getAsJsonObject("content")?.get("duration")?.asLong ?: 0L)
        json.add("content", media)
        return gson.toJson(json)
    }

    /**
     * Another's message read while its chat is open: the read mark moves up to it and the server
     * is told (read = everything up to it).
     */
    fun setStatusRead(message: MessageUI): Completable {
        val chatId = message.chatId ?: return Completable.complete()
        val read = Message.getSTATUS_READ()
        return dbHelper.setMessagesRead(chatId, message.localId)
                .doOnSuccess { newFullChats.onNext(it) }
                .ignoreElement()
                .andThen(if (message.myMessage || message.status >= read) Completable.complete()
                else dbHelper.updateMessageStatus(message.id, read).doOnSuccess { newMessages.onNext(it) }.ignoreElement())
                .andThen(sendStatus(message, read))
    }

    /**
     * An opened chat with unread messages: all of it counts as read, and the server is told so
     * through its last message, which is given.
     */
    fun setAllMessageStatusReadAndSendFirstMessage(chatId: String): Maybe<MessageUI> =
            dbHelper.getFullChat(chatId)
                    .filter { it.newMessageCount > 0 }
                    .flatMap { dbHelper.getLastMessage(chatId) }
                    .filter { it.localId > 0 }
                    .flatMap { last -> setStatusRead(last).andThen(Maybe.just(last)) }

    private fun sendStatus(message: MessageUI, status: Int): Completable {
        val statusMessage = RabbitMapper.mapStatusMessage(message.copy(status = status))
        return Completable.fromAction { rabbitRequestService.sendStatus(statusMessage) }
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext { saveTask(BaseTask.TYPE_SENT_STATUS_MESSAGE, statusMessage) }
    }

    /**
     * Messages not on the server yet are only marked deleted here (and not sent); the others are
     * deleted on the server (queued without a connection), then here.
     */
    fun deleteMessages(messages: List<MessageUI>, deleteEverywhere: Boolean): Completable {
        val unsent = messages.filter { it.localId <= 0 }.map { message ->
            dbHelper.deleteTask(message.id)
                    .andThen(dbHelper.updateMessage(message.id) { it.isDelete = true })
                    .doOnSuccess { publish(it) }
                    .ignoreElement()
        }
        val sent = messages.filter { it.localId > 0 && it.chatId != null }.groupBy { it.chatId!! }.map { (chatId, list) ->
            val localIds = list.map { it.localId }
            httpHelper.deleteMessages(chatId, localIds, deleteEverywhere)
                    .ignoreElement()
                    .onErrorResumeNext(queueIfOffline(BaseTask.TYPE_DELETE_MESSAGES,
                            DeleteMessages(chatId, deleteEverywhere, localIds)))
                    .andThen(dbHelper.deleteMessages(chatId, localIds))
                    .doOnSuccess { it.forEach { deleted -> newMessages.onNext(deleted) } }
                    .flatMapMaybe { chatOf(chatId) }
                    .ignoreElement()
        }
        return Completable.concat(unsent + sent)
    }

    /**
     * A page of messages before (previous) or after startLocalId: from the database when it has
     * them, else from the server (then stored). Empty at either end of the chat.
     */
    fun getNewMessages(chatId: String, count: Int, startLocalId: Long, previous: Boolean): Maybe<List<MessageUI>> =
            dbHelper.getMessages(chatId, count, startLocalId, previous)
                    .flatMapMaybe { pack ->
                        val stored = (pack as? MessagesPack.MessagesPackSuccess)?.messages
                        if (stored != null && stored.any { it.localId > 0 }) {
                            Maybe.just(stored)
                        } else {
                            httpHelper.getMessages(chatId, count, startLocalId, previous)
                                    .flatMap { saveServerMessages(chatId, it.list) }
                                    .map { it.sortedBy { message -> message.localId } }
                                    .onErrorResumeNext { e: Throwable -> if (stored != null) Single.just(stored) else Single.error(e) }
                                    .filter { it.isNotEmpty() }
                        }
                    }

    /**
     * The messages of a chat missing on the device; an error when the server has none of them.
     */
    fun getParticularMessages(chatId: String, missingIds: List<Long>): Single<List<MessageUI>> =
            httpHelper.getParticularMessages(chatId, missingIds)
                    .flatMap {
                        if (it.isEmpty()) Single.error(NoSuchElementException("No messages $missingIds in chat $chatId"))
                        else saveServerMessages(chatId, it)
                    }

    private fun saveServerMessages(chatId: String, messages: List<ReceiveMessage>): Single<List<MessageUI>> =
            dbHelper.saveMessages(messages.map { RabbitMapper.mapReceiveMessageModel(it.copy(chatId = chatId)) })

//endregion

    /////////////////////////////////////
//region CHATS
/////////////////////////////////////

    /**
     * Every chat of the user, from the server, stored and published.
     */
    fun updateChats(): Completable =
            loadChats(ArrayList())
                    .flatMap { dbHelper.saveChats(it) }
                    .doOnSuccess { it.forEach { chat -> newFullChats.onNext(chat) } }
                    .ignoreElement()

    private fun loadChats(chats: ArrayList<Chat>): Single<List<Chat>> =
            httpHelper.getMyChats(PAGE_SIZE, chats.size).flatMap { box ->
                chats.addAll(box.list)
                if (box.list.isEmpty() || chats.size >= box.count) Single.just<List<Chat>>(chats) else loadChats(chats)
            }

    /**
     * The chat from the server, stored and published; the stored one when the server can't be
     * reached.
     */
    fun getAndUpdateChatInfo(chatId: String): Single<ChatUI> =
            httpHelper.getChat(chatId).firstOrError()
                    .flatMap { saveChat(it) }
                    .onErrorResumeNext { e: Throwable -> dbHelper.getFullChat(chatId).switchIfEmpty(Single.error(e)) }

    /**
     * A chat made (or a dialog found) on the server, stored and published.
     */
    fun createChat(createChat: CreateChat): Flowable<ChatUI> =
            httpHelper.createChat(createChat)
                    .flatMapSingle { saveChat(it) }
                    .toFlowable(BackpressureStrategy.BUFFER)

    fun editGroupChatInfo(chatId: String, url: String?, chatName: String?): Single<ChatUI> =
            httpHelper.editGroupChatInfo(chatId, url, chatName).firstOrError().flatMap { saveChat(it) }

    /**
     * The user's own settings of a chat (mute, pin, spam): on the server (queued without a
     * connection), then here, published.
     */
    fun changeChatSettings(settings: ChatSettings, update: (ChatDb) -> Unit): Completable =
            httpHelper.changeChatSettings(settings)
                    .ignoreElement()
                    .onErrorResumeNext(queueIfOffline(BaseTask.TYPE_SETTINGS_CHAT, settings))
                    .andThen(updateChat(settings.chatId, update))
                    .ignoreElement()

    /**
     * A change only this device keeps (e.g. the wallpaper), published.
     */
    fun updateChat(chatId: String, update: (ChatDb) -> Unit): Maybe<ChatUI> =
            dbHelper.updateChat(chatId, update).doOnSuccess { newFullChats.onNext(it) }

    /**
     * Leaves the chat on the server (queued without a connection) and drops it here; the dropped
     * chat is published marked deleted.
     */
    fun deleteChat(chatId: String): Completable =
            httpHelper.deleteChat(chatId)
                    .ignoreElement()
                    .onErrorResumeNext(queueIfOffline(BaseTask.TYPE_DELETE_CHAT, chatId))
                    .andThen(dbHelper.deleteChat(chatId))
                    .doOnSuccess { newFullChats.onNext(it) }
                    .ignoreElement()

    /**
     * A page of the chat's participants from the server, stored (the first page replaces the
     * stored ones when it holds them all); the stored ones when the server can't be reached.
     */
    fun getAndUpdateChatParticipants(chatId: String, skip: Int): Single<List<ParticipantUI>> =
            httpHelper.getParticipants(chatId, PAGE_SIZE, skip).firstOrError()
                    .flatMap { box ->
                        dbHelper.saveParticipants(chatId, box.list, skip == 0 && box.list.size >= box.count)
                                .map { all -> box.list.mapNotNull { p -> all.firstOrNull { it.userUI.id == p.user.id } } }
                    }
                    .onErrorResumeNext { e: Throwable -> if (skip == 0) dbHelper.getChatParticipants(chatId) else Single.error(e) }

    fun addParticipant(chatId: String, profileId: String, participantType: ParticipantType): Single<ParticipantUI> =
            httpHelper.addParticipant(chatId, profileId, participantType)
                    .flatMap { httpHelper.getProfile(profileId) }
                    .flatMap { dbHelper.saveParticipants(chatId, listOf(Participant(it, participantType)), false) }
                    .map { all -> all.first { it.userUI.id == profileId } }

    fun deleteParticipant(chatId: String, profileId: String): Completable =
            httpHelper.deleteParticipant(chatId, profileId)
                    .ignoreElement()
                    .andThen(dbHelper.deleteParticipant(chatId, profileId))

    private fun saveChat(chat: Chat): Single<ChatUI> =
            dbHelper.saveChats(listOf(chat)).map { it.first() }.doOnSuccess { newFullChats.onNext(it) }

    /**
     * The stored chat, published; one known only by a message's chat id is fetched first.
     */
    private fun chatOf(chatId: String): Maybe<ChatUI> =
            dbHelper.getFullChat(chatId)
                    .flatMap { chat ->
                        if (chat.type != ChatType.ERROR) Maybe.just(chat)
                        else httpHelper.getChat(chatId).firstOrError()
                                .flatMap { dbHelper.saveChats(listOf(it)) }
                                .map { it.first() }
                                .toMaybe()
                                .onErrorReturnItem(chat)
                    }
                    .doOnSuccess { newFullChats.onNext(it) }

    private fun publish(message: MessageUI) {
        newMessages.onNext(message)
        message.chatId?.takeIf { it.isNotEmpty() }?.let { chatId ->
            dbHelper.getFullChat(chatId).subscribe({ newFullChats.onNext(it) }, {})
        }
    }

//endregion

    //util
    private fun <T> saveTask(type: Int, body: T, id: String = generateUUID()): Completable =
            dbHelper.saveNewTask(BaseTask(id, type, gson.toJson(body, object : TypeToken<T>() {}.type), Date()))
                    .ignoreElement()

    /**
     * Without a connection the request is kept for TasksService; what the server refused stays an
     * error.
     */
    private fun <T> queueIfOffline(type: Int, body: T) = Function<Throwable, Completable> { e ->
        if (e is IOException) saveTask(type, body) else Completable.error(e)
    }

    companion object {
        const val CHAT_EVENT_LIFETIME = 5000L
        private const val PAGE_SIZE = 50

        /**
         * The random_id of a message made here, and the id of a queued task.
         */
        fun generateUUID(): String = UUID.randomUUID().toString()
    }
}
