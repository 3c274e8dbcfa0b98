package com.nortetra.api.data.local.db

import android.content.Context
import android.support.annotation.MainThread
import com.google.gson.Gson
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.local.db.models.ChatDb
import com.nortetra.api.data.local.db.models.ContactsDb
import com.nortetra.api.data.local.db.models.FavoriteDb
import com.nortetra.api.data.local.db.models.LanguageDb
import com.nortetra.api.data.local.db.models.MediaInfoDb
import com.nortetra.api.data.local.db.models.MessageDb
import com.nortetra.api.data.local.db.models.ParticipantDb
import com.nortetra.api.data.local.db.models.PictureCacheDb
import com.nortetra.api.data.local.db.models.PictureDb
import com.nortetra.api.data.local.db.models.ProductDb
import com.nortetra.api.data.local.db.models.TaskDb
import com.nortetra.api.data.local.db.models.ThemeDb
import com.nortetra.api.data.local.db.models.UploadDb
import com.nortetra.api.data.local.db.models.UserDb
import com.nortetra.api.data.local.db.models.WordCacheDb
import com.nortetra.api.data.local.db.models.WordThemeCacheDb
import com.nortetra.api.data.local.db.models.WordThemeDb
import com.nortetra.api.data.local.db.utils.RealmModelMapper
import com.nortetra.api.data.local.localresourse.models.ContactModel
import com.nortetra.api.data.local.tasks.BaseTask
import com.nortetra.api.data.remote.http.models.Chat
import com.nortetra.api.data.remote.http.models.EditProduct
import com.nortetra.api.data.remote.http.models.Language
import com.nortetra.api.data.remote.http.models.Participant
import com.nortetra.api.data.remote.http.models.ParticipantType
import com.nortetra.api.data.remote.http.models.Product
import com.nortetra.api.data.remote.http.models.ProductPicture
import com.nortetra.api.data.remote.http.models.Theme
import com.nortetra.api.data.remote.http.models.ThemeVersions
import com.nortetra.api.data.remote.http.models.User
import com.nortetra.api.data.remote.http.models.Word
import com.nortetra.api.data.remote.http.models.WordPackageRequest
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.remote.rabbitmq.utils.RabbitMapper
import com.nortetra.api.data.remote.services.WordsService
import com.nortetra.api.data.remote.transfers.UploadService
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.DraftUI
import com.nortetra.api.data.ui.models.FavoriteUI
import com.nortetra.api.data.ui.models.LanguageUI
import com.nortetra.api.data.ui.models.MediaMessagePackUI
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.data.ui.models.MessagesPack
import com.nortetra.api.data.ui.models.ParticipantUI
import com.nortetra.api.data.ui.models.PictureUI
import com.nortetra.api.data.ui.models.ProductUI
import com.nortetra.api.data.ui.models.StickerUI
import com.nortetra.api.data.ui.models.TypeMessagesPack
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.data.ui.models.WordFullUI
import com.nortetra.api.data.ui.utils.UIModelMapper
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessagePresenter
import com.nortetra.api.utils.ChatUtils

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmList
import io.realm.Sort
import java.util.Locale

private fun <T> Flowable<T>.changeThread() =
        this.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())

private fun <T> Single<T>.changeThread() =
        this.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())

private fun <T> Maybe<T>.changeThread() =
        this.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())

private fun Completable.changeThread() =
        this.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())

/**
 * The local database (Realm): chats, messages, users and contacts, the market products and their
 * stickers, the word packs and the word-picture cache, favourites, and the queues of tasks and
 * uploads. Each Rx member reads or writes one Realm of its own and gives UI models (through
 * UIModelMapper), never Realm objects.
 *
 * Rules kept here: objects are inserted or updated by primary key; a chat's messages are numbered
 * by local id from minLocalId to maxLocalId, messages sent from here wait with local id -1 until
 * the server numbers them; a chat's unread count is maxLocalId - lastReadLocalId less the deleted
 * messages after the read mark.
 */
class DbHelper(val context: Context,
               val gson: Gson,
               val globalSetting: GlobalSetting,
               val chatUtils: ChatUtils) {

    /**
     * Gets the result of a message load that the caller (on the main thread) waits for: a page of
     * messages, or the local ids missing from the database that must be fetched first.
     */
    interface Callback<T> {
        fun onSuccess(result: T)
        fun onError(error: MessagesPack.MessagesPackError)
    }

    init {
        // The bundled database is copied in once, before Realm first opens its file.
        if (!globalSetting.isRestoredDB) {
            RealmBackup(context).restore()
            globalSetting.saveIsRestoreDB(true)
        }
        Realm.init(context)
        Realm.setDefaultConfiguration(RealmConfiguration.Builder()
                .schemaVersion(RealmMirgarions.DB_VERSION)
                .migration(RealmMirgarions())
                .build())
    }

    private fun <T> read(block: (Realm) -> T): T = Realm.getDefaultInstance().use(block)

    private fun <T> write(block: (Realm) -> T): T = Realm.getDefaultInstance().use { realm ->
        var result: T? = null
        realm.executeTransaction { result = block(it) }
        @Suppress("UNCHECKED_CAST")
        result as T
    }

    /////////////////////////////////////
//region CHATS
/////////////////////////////////////

    private fun unreadCount(chatDb: ChatDb): Long =
            Math.max(0L, chatDb.maxLocalId - chatDb.lastReadLocalId - chatDb.deletedUnreadMessageCount)

    /**
     * The newest message: one waiting to be sent, else the one with the highest local id.
     */
    private fun lastMessageDb(realm: Realm, chatId: String): MessageDb? =
            realm.where(MessageDb::class.java).equalTo("chatDb.id", chatId)
                    .sort(arrayOf("localId", "createTime"), arrayOf(Sort.ASCENDING, Sort.DESCENDING))
                    .findFirst()
                    ?.takeIf { it.localId < 0 }
                    ?: realm.where(MessageDb::class.java).equalTo("chatDb.id", chatId)
                            .sort("localId", Sort.DESCENDING)
                            .findFirst()

    private fun mapMessage(messageDb: MessageDb): MessageUI =
            UIModelMapper.mapMessage(messageDb).apply { myMessage = chatUtils.isMyMessage(this) }

    private fun mapChat(realm: Realm, chatDb: ChatDb): ChatUI {
        val chatUI = UIModelMapper.mapChat(chatDb, unreadCount(chatDb), lastMessageDb(realm, chatDb.id))
        chatUI.lastMessageUI?.let { it.myMessage = chatUtils.isMyMessage(it) }
        return chatUI
    }

    /**
     * Pinned chats first, then the newest activity first.
     */
    private fun mapChats(realm: Realm, chats: List<ChatDb>): List<ChatUI> =
            chats.filter { !it.isDelete }
                    .map { mapChat(realm, it) }
                    .sortedWith(compareByDescending<ChatUI> { it.pin }
                            .thenByDescending { it.lastMessageUI?.createTime?.time ?: 0L })

    fun getFullChats(): Single<List<ChatUI>> =
            Single.fromCallable {
                read { mapChats(it, it.where(ChatDb::class.java).findAll()) }
            }.changeThread()

    fun getFullChat(id: String): Maybe<ChatUI> =
            Maybe.fromCallable<ChatUI> {
                read { realm -> realm.where(ChatDb::class.java).equalTo("id", id).findFirst()?.let { mapChat(realm, it) } }
            }.changeThread()

    /**
     * The chats a message can be sent or shared to: active and not banned.
     */
    fun getPossibleChats(): Single<List<ChatUI>> =
            Single.fromCallable {
                read {
                    mapChats(it, it.where(ChatDb::class.java)
                            .equalTo("active", true)
                            .equalTo("banned", false)
                            .findAll())
                }
            }.changeThread()

    /**
     * The chats with unread messages that are not muted (for the reminder).
     */
    fun getUnreadChats(): Single<List<ChatUI>> =
            Single.fromCallable {
                read { mapChats(it, it.where(ChatDb::class.java).equalTo("mute", false).findAll()) }
                        .filter { it.newMessageCount > 0 }
            }.changeThread()

    /**
     * Inserts or updates the chats the server sent. What only this device knows (draft, read mark,
     * scroll position, wallpaper) stays. Of a chat seen for the first time, everything before its
     * last message counts as read. The participants, when given, replace the stored ones, and the
     * last message is stored.
     */
    fun saveChats(chats: List<Chat>): Single<List<ChatUI>> =
            Single.fromCallable {
                write { realm ->
                    chats.map { chat ->
                        val existing = realm.where(ChatDb::class.java).equalTo("id", chat.id).findFirst()
                        val chatDb = existing ?: DbTransactions.chat(realm, chat.id)
                        chatDb.chatType = chat.type.value
                        chatDb.name = chat.title
                        chatDb.avatarUrl = chat.avatar
                        chatDb.role = chat.participantTypes.value
                        chatDb.members = chat.members
                        chatDb.isActive = chat.active
                        chatDb.isMute = chat.mute
                        chatDb.isPin = chat.pin
                        chatDb.isBanned = chat.banned
                        chatDb.isSpam = chat.spam
                        chatDb.isDelete = false
                        chat.updateTime?.let { chatDb.updateAt = it }
                        val lastMessage = chat.lastMessage
                        val maxLocalId = Math.max(chat.maxLocalId, lastMessage?.localId ?: 0L)
                        if (maxLocalId > chatDb.maxLocalId) {
                            chatDb.maxLocalId = maxLocalId
                        }
                        if (existing == null) {
                            chatDb.lastReadLocalId = if (lastMessage != null) Math.max(0L, maxLocalId - 1) else maxLocalId
                        }
                        chat.participants?.let { replaceParticipants(realm, chatDb, it) }
                        if (lastMessage != null) {
                            DbTransactions.SaveMessages(listOf(RabbitMapper.mapReceiveMessageModel(lastMessage.copy(chatId = chat.id))),
                                    globalSetting.profileId).execute(realm)
                        }
                        DbTransactions.recountDeletedUnread(realm, chatDb)
                        chatDb
                    }.map { mapChat(realm, it) }
                }
            }.changeThread()

    /**
     * Changes a stored chat in a transaction (mute, pin, name, avatar, wallpaper, spam...); empty
     * when there is no such chat.
     */
    fun updateChat(chatId: String, update: (ChatDb) -> Unit): Maybe<ChatUI> =
            Maybe.fromCallable<ChatUI> {
                write { realm ->
                    realm.where(ChatDb::class.java).equalTo("id", chatId).findFirst()?.let {
                        update(it)
                        mapChat(realm, it)
                    }
                }
            }.changeThread()

    /**
     * Removes the chat with its messages and participants; gives its last state marked deleted,
     * empty when there is no such chat.
     */
    fun deleteChat(chatId: String): Maybe<ChatUI> =
            Maybe.fromCallable<ChatUI> {
                write { realm ->
                    realm.where(ChatDb::class.java).equalTo("id", chatId).findFirst()?.let { chatDb ->
                        val chatUI = mapChat(realm, chatDb)
                        chatUI.delete = true
                        realm.where(MessageDb::class.java).equalTo("chatDb.id", chatId).findAll().deleteAllFromRealm()
                        realm.where(ParticipantDb::class.java).equalTo("chatId", chatId).findAll().deleteAllFromRealm()
                        chatDb.mediaInfoDbs?.let { ArrayList(it).forEach { info -> info.deleteFromRealm() } }
                        chatDb.deleteFromRealm()
                        chatUI
                    }
                }
            }.changeThread()

    /**
     * Where the user left the chat: the message at the bottom and its offset in pixels.
     */
    fun saveOffsetMessage(chatId: String, localId: Long, offset: Int): Completable =
            Completable.fromAction {
                write { realm ->
                    realm.where(ChatDb::class.java).equalTo("id", chatId).findFirst()?.let {
                        it.offsetMessageLocalId = localId
                        it.bottomOffset = offset
                    }
                }
            }.changeThread()

    /**
     * The unsent text of a chat, as DraftUI JSON; null clears it.
     */
    fun saveDraft(chatId: String, draftJson: String?): Completable =
            Completable.fromAction {
                write { realm -> realm.where(ChatDb::class.java).equalTo("id", chatId).findFirst()?.draft = draftJson }
            }.changeThread()

    fun getDraft(chatId: String): Maybe<DraftUI> =
            Maybe.fromCallable<DraftUI> {
                read { it.where(ChatDb::class.java).equalTo("id", chatId).findFirst()?.draft }
                        ?.let { gson.fromJson(it, DraftUI::class.java) }
            }.changeThread()

//endregion

    /////////////////////////////////////
//region PARTICIPANTS AND USERS
/////////////////////////////////////

    /**
     * Participants are keyed by chat and user, since a user takes part in many chats.
     */
    private fun participant(realm: Realm, chatId: String, participant: Participant): ParticipantDb =
            realm.copyToRealmOrUpdate(ParticipantDb(chatId,
                    "${chatId}_${participant.user.id}",
                    (participant.type ?: ParticipantType.USER).value,
                    DbTransactions.user(realm, participant.user.id, participant.user)))

    private fun replaceParticipants(realm: Realm, chatDb: ChatDb, participants: List<Participant>) {
        val list = RealmList<ParticipantDb>()
        participants.forEach { list.add(participant(realm, chatDb.id, it)) }
        realm.where(ParticipantDb::class.java).equalTo("chatId", chatDb.id).findAll()
                .filter { stored -> list.none { it.id == stored.id } }
                .forEach { it.deleteFromRealm() }
        chatDb.chatParticipantDbs = list
    }

    fun getChatParticipants(chatId: String): Single<List<ParticipantUI>> =
            Single.fromCallable {
                read { realm ->
                    realm.where(ParticipantDb::class.java).equalTo("chatId", chatId).findAll()
                            .map { UIModelMapper.mapParticipant(it) }
                }
            }.changeThread()

    /**
     * Inserts or updates participants of a stored chat; with replace, the others are removed.
     */
    fun saveParticipants(chatId: String, participants: List<Participant>, replace: Boolean): Single<List<ParticipantUI>> =
            Single.fromCallable {
                write { realm ->
                    val chatDb = DbTransactions.chat(realm, chatId)
                    if (replace) {
                        replaceParticipants(realm, chatDb, participants)
                    } else {
                        val list = chatDb.chatParticipantDbs ?: RealmList()
                        participants.forEach { participant ->
                            val participantDb = participant(realm, chatId, participant)
                            if (list.none { it.id == participantDb.id }) list.add(participantDb)
                        }
                        chatDb.chatParticipantDbs = list
                    }
                    chatDb.chatParticipantDbs.map { UIModelMapper.mapParticipant(it) }
                }
            }.changeThread()

    fun deleteParticipant(chatId: String, userId: String): Completable =
            Completable.fromAction {
                write { it.where(ParticipantDb::class.java).equalTo("id", "${chatId}_$userId").findAll().deleteAllFromRealm() }
            }.changeThread()

    fun searchUserById(userId: String): Maybe<UserUI> =
            Maybe.fromCallable<UserUI> {
                read { realm -> realm.where(UserDb::class.java).equalTo("id", userId).findFirst()?.let { UIModelMapper.mapUser(it) } }
            }.changeThread()

    /**
     * Inserts or updates users the server sent (profiles, search results); the phone-book name and
     * the contact flag stay.
     */
    fun saveUsers(users: List<User>): Single<List<UserUI>> =
            Single.fromCallable {
                write { realm -> users.map { UIModelMapper.mapUser(DbTransactions.user(realm, it.id, it)) } }
            }.changeThread()

    private fun sortUsers(users: List<UserDb>): ArrayList<UserUI> =
            ArrayList(users.map { UIModelMapper.mapUser(it) }
                    .sortedBy { (it.localName ?: it.name ?: it.phone).toLowerCase(Locale.getDefault()) })

    /**
     * The whole contact list from the server: these users become the contacts, and the others stop
     * being contacts.
     */
    fun saveContactUsers(users: List<User>): Single<ArrayList<UserUI>> =
            Single.fromCallable {
                write { realm ->
                    realm.where(UserDb::class.java).equalTo("isInContactList", true).findAll()
                            .forEach { it.isInContactList = false }
                    sortUsers(users.map { DbTransactions.user(realm, it.id, it).apply { isInContactList = true } })
                }
            }.changeThread()

    fun getContactUsers(): Single<ArrayList<UserUI>> =
            Single.fromCallable {
                read { sortUsers(it.where(UserDb::class.java).equalTo("isInContactList", true).findAll()) }
            }.changeThread()

    /**
     * Phone-book numbers are kept as "+" and digits, the form the server's phones have.
     */
    private fun normalizePhone(number: String): String =
            number.filterIndexed { i, c -> c.isDigit() || (c == '+' && i == number.indexOfFirst { !it.isWhitespace() }) }

    /**
     * Inserts or updates the phone book (by number) and gives the users whose number matches the
     * name as their local name. Gives the contacts not yet imported to the server.
     */
    fun saveContacts(contacts: List<ContactModel>): Single<List<ContactModel>> =
            Single.fromCallable<List<ContactModel>> {
                write { realm ->
                    val notImported = ArrayList<ContactModel>()
                    contacts.forEach { contact ->
                        val phone = normalizePhone(contact.number)
                        if (phone.isEmpty()) return@forEach
                        val contactsDb = realm.where(ContactsDb::class.java).equalTo("phone", phone).findFirst()
                                ?: realm.copyToRealmOrUpdate(ContactsDb(phone, contact.name, false))
                        contactsDb.name = contact.name
                        if (!contactsDb.isImported) notImported.add(ContactModel(contact.name, phone))
                        realm.where(UserDb::class.java).equalTo("phone", phone).findAll()
                                .forEach { it.localName = contact.name }
                    }
                    notImported
                }
            }.changeThread()

    fun setContactsImported(phones: List<String>): Completable =
            Completable.fromAction {
                write { realm ->
                    realm.where(ContactsDb::class.java).oneOf("phone", phones.map { normalizePhone(it) }.toTypedArray())
                            .findAll().forEach { it.isImported = true }
                }
            }.changeThread()

    /**
     * The phone-book contacts that no stored user has the number of.
     */
    fun getNotAppContacts(): Single<List<ContactModel>> =
            Single.fromCallable {
                read { realm ->
                    val phones = realm.where(UserDb::class.java).findAll().map { it.phone }.toHashSet()
                    realm.where(ContactsDb::class.java).sort("name").findAll()
                            .filter { it.phone !in phones }
                            .map { ContactModel(it.name, it.phone) }
                }
            }.changeThread()

//endregion

    /////////////////////////////////////
//region MESSAGES
/////////////////////////////////////

    /**
     * Inserts or updates messages from the server by id (a message sent from here gets its local
     * id), with their authors, replies and forwards, and counts them into their chats.
     */
    fun saveMessages(messages: List<DbTransactions.ReceiveMessageModel>): Single<List<MessageUI>> =
            Single.fromCallable {
                write { realm ->
                    val transaction = DbTransactions.SaveMessages(messages, globalSetting.profileId)
                    transaction.execute(realm)
                    transaction.saved.map { mapMessage(it) }
                }
            }.changeThread()

    private fun saveMessageUI(realm: Realm, message: MessageUI, nested: Boolean, forward: Boolean): MessageDb {
        val existing = realm.where(MessageDb::class.java).equalTo("id", message.id).findFirst()
        if (nested && existing != null) {
            return existing
        }
        val messageDb = existing ?: realm.copyToRealmOrUpdate(MessageDb().apply { id = message.id })
        // A local id or status the server gave already is kept.
        if (message.localId >= 0) {
            messageDb.localId = message.localId
        }
        messageDb.content = message.content
        messageDb.status = Math.max(messageDb.status, message.status)
        messageDb.type = message.type.value
        messageDb.localPath = message.localPath
        messageDb.codeError = message.codeError
        messageDb.isDelete = message.delete
        messageDb.createTime = message.createTime
        messageDb.editTime = message.editTime
        messageDb.chatDb = if (forward) null else message.chatId?.let { DbTransactions.chat(realm, it) }
        messageDb.author = realm.where(UserDb::class.java).equalTo("id", message.author.id).findFirst()
                ?: realm.copyToRealmOrUpdate(UserDb(id = message.author.id, avatar = message.author.avatarUrl,
                        phone = message.author.phone, thought = message.author.thought, nickName = message.author.name,
                        localName = message.author.localName, lastSeen = message.author.lastSeen))
        messageDb.replyMessageDb = message.replyMessage?.let { saveMessageUI(realm, it, true, false) }
        messageDb.forwardMessageDb = message.forwardMessage?.let { saveMessageUI(realm, it, true, true) }
        return messageDb
    }

    /**
     * Inserts or updates a message made here (being sent, resent or failed); one still without a
     * local id has -1.
     */
    fun saveMessage(message: MessageUI): Single<MessageUI> =
            Single.fromCallable {
                write { realm ->
                    val messageDb = saveMessageUI(realm, message, false, false)
                    messageDb.chatDb?.let {
                        DbTransactions.countMessage(it, messageDb, globalSetting.profileId)
                        DbTransactions.recountDeletedUnread(realm, it)
                    }
                    mapMessage(messageDb)
                }
            }.changeThread()

    /**
     * Changes a stored message in a transaction (local path, error code, ready...); empty when there
     * is no such message.
     */
    fun updateMessage(id: String, update: (MessageDb) -> Unit): Maybe<MessageUI> =
            Maybe.fromCallable<MessageUI> {
                write { realm ->
                    realm.where(MessageDb::class.java).equalTo("id", id).findFirst()?.let {
                        update(it)
                        mapMessage(it)
                    }
                }
            }.changeThread()

    /**
     * A receipt: the status only moves forward. Empty when there is no such message.
     */
    fun updateMessageStatus(id: String, status: Int): Maybe<MessageUI> =
            updateMessage(id) { it.status = Math.max(it.status, status) }

    /**
     * Marks messages of a chat deleted (they stay, shown as deleted) and recounts the unread ones.
     */
    fun deleteMessages(chatId: String, localIds: List<Long>): Single<List<MessageUI>> =
            Single.fromCallable {
                write { realm ->
                    val messages = realm.where(MessageDb::class.java).equalTo("chatDb.id", chatId)
                            .oneOf("localId", localIds.toTypedArray())
                            .sort("localId")
                            .findAll()
                    messages.forEach { it.isDelete = true }
                    realm.where(ChatDb::class.java).equalTo("id", chatId).findFirst()
                            ?.let { DbTransactions.recountDeletedUnread(realm, it) }
                    messages.map { mapMessage(it) }
                }
            }.changeThread()

    fun getMessagesByIds(ids: List<String>): Single<List<MessageUI>> =
            Single.fromCallable {
                read { realm ->
                    realm.where(MessageDb::class.java).oneOf("id", ids.toTypedArray()).sort("localId").findAll()
                            .map { mapMessage(it) }
                }
            }.changeThread()

    /**
     * Moves the read mark of a chat up to localId (Long.MAX_VALUE: all); it never moves back.
     */
    fun setMessagesRead(chatId: String, localId: Long): Maybe<ChatUI> =
            Maybe.fromCallable<ChatUI> {
                write { realm ->
                    realm.where(ChatDb::class.java).equalTo("id", chatId).findFirst()?.let {
                        val read = Math.min(localId, it.maxLocalId)
                        if (read > it.lastReadLocalId) {
                            it.lastReadLocalId = read
                            DbTransactions.recountDeletedUnread(realm, it)
                        }
                        mapChat(realm, it)
                    }
                }
            }.changeThread()

    fun getLastMessage(chatId: String): Maybe<MessageUI> =
            Maybe.fromCallable<MessageUI> {
                read { realm -> lastMessageDb(realm, chatId)?.let { mapMessage(it) } }
            }.changeThread()

    /**
     * The messages of a chat with local ids from..to in order, plus the ones waiting to be sent when
     * the range reaches the end; or the local ids of that range not stored yet.
     */
    private fun loadRange(realm: Realm, chatDb: ChatDb, from: Long, to: Long, offset: Int, findLocalId: Long): MessagesPack {
        val messages = if (from <= to) {
            realm.where(MessageDb::class.java).equalTo("chatDb.id", chatDb.id)
                    .between("localId", from, to)
                    .sort("localId")
                    .findAll()
        } else {
            emptyList<MessageDb>()
        }
        if (from <= to) {
            val stored = messages.map { it.localId }.toHashSet()
            val missing = (from..to).filter { it !in stored }
            if (missing.isNotEmpty()) {
                return MessagesPack.MessagesPackError(missing)
            }
        }
        val list = ArrayList(messages.map { mapMessage(it) })
        if (to >= chatDb.maxLocalId) {
            realm.where(MessageDb::class.java).equalTo("chatDb.id", chatDb.id)
                    .lessThan("localId", 0)
                    .sort("createTime")
                    .findAll()
                    .forEach { list.add(mapMessage(it)) }
        }
        return MessagesPack.MessagesPackSuccess(offset, findLocalId, list)
    }

    private fun deliver(callback: Callback<MessagesPack.MessagesPackSuccess>?, pack: MessagesPack) {
        when (pack) {
            is MessagesPack.MessagesPackSuccess -> callback?.onSuccess(pack)
            is MessagesPack.MessagesPackError -> callback?.onError(pack)
        }
    }

    /**
     * The messages around localId: up to count before it and count after it.
     */
    private fun loadAround(realm: Realm, chatDb: ChatDb, count: Int, localId: Long, offset: Int): MessagesPack =
            loadRange(realm, chatDb,
                    Math.max(chatDb.minLocalId, localId - count),
                    Math.min(chatDb.maxLocalId, localId + count),
                    offset, localId)

    /**
     * The first page of an opened chat, synchronously: around the message where the user left it
     * (with the saved offset), else around the first unread one, else the last messages.
     */
    @MainThread
    fun getFirstMessageFromChat(chatId: String, count: Int, callback: Callback<MessagesPack.MessagesPackSuccess>?) {
        val pack = read { realm ->
            val chatDb = realm.where(ChatDb::class.java).equalTo("id", chatId).findFirst()
            when {
                chatDb == null -> MessagesPack.MessagesPackError(emptyList(), true)
                chatDb.offsetMessageLocalId in chatDb.minLocalId..chatDb.maxLocalId ->
                    loadAround(realm, chatDb, count, chatDb.offsetMessageLocalId, chatDb.bottomOffset)
                chatDb.lastReadLocalId < chatDb.maxLocalId ->
                    loadAround(realm, chatDb, count, Math.max(chatDb.minLocalId, chatDb.lastReadLocalId + 1), 0)
                else -> loadAround(realm, chatDb, count, chatDb.maxLocalId, 0)
            }
        }
        deliver(callback, pack)
    }

    /**
     * The messages around one message (e.g. the one a reply quotes), synchronously.
     */
    @MainThread
    fun findParticularPartMessageInChat(chatId: String, count: Int, localId: Long, callback: Callback<MessagesPack.MessagesPackSuccess>?) {
        val pack = read { realm ->
            realm.where(ChatDb::class.java).equalTo("id", chatId).findFirst()
                    ?.let { loadAround(realm, it, count, localId, 0) }
                    ?: MessagesPack.MessagesPackError(emptyList(), true)
        }
        deliver(callback, pack)
    }

    /**
     * The next page: up to count messages before (previous) or after startLocalId, or the local ids
     * of that page that are missing.
     */
    fun getMessages(chatId: String, count: Int, startLocalId: Long, previous: Boolean): Single<MessagesPack> =
            Single.fromCallable {
                read { realm ->
                    val chatDb = realm.where(ChatDb::class.java).equalTo("id", chatId).findFirst()
                    when {
                        chatDb == null -> MessagesPack.MessagesPackError(emptyList(), true)
                        previous -> loadRange(realm, chatDb, Math.max(chatDb.minLocalId, startLocalId - count),
                                Math.min(chatDb.maxLocalId, startLocalId - 1), 0, startLocalId)
                        else -> loadRange(realm, chatDb, Math.max(chatDb.minLocalId, startLocalId + 1),
                                Math.min(chatDb.maxLocalId, startLocalId + count), 0, startLocalId)
                    }
                }
            }.changeThread()

    private fun typeMessages(realm: Realm, chatId: String, types: List<MessageType>) =
            realm.where(MessageDb::class.java).equalTo("chatDb.id", chatId)
                    .equalTo("isDelete", false)
                    .oneOf("type", types.map { it.value }.toTypedArray())
                    .greaterThan("localId", 0)
                    .sort("localId")
                    .findAll()

    /**
     * Stored messages of the given types (not deleted), up to count before (previous) or after
     * startLocalId, in local-id order; count is how many the chat has, position the index of the
     * first one given among them.
     */
    fun getTypeMessages(chatId: String, previous: Boolean, startLocalId: Long, count: Int, types: List<MessageType>)
            : Single<TypeMessagesPack.MessagesPackSuccess> =
            Single.fromCallable {
                read { realm ->
                    val all = typeMessages(realm, chatId, types)
                    val page = if (previous) all.filter { it.localId < startLocalId }.takeLast(count)
                    else all.filter { it.localId > startLocalId }.take(count)
                    val position = page.firstOrNull()?.let { first -> all.indexOfFirst { it.id == first.id } } ?: all.size
                    TypeMessagesPack.MessagesPackSuccess(all.size.toLong(), position.toLong(), ArrayList(page.map { mapMessage(it) }))
                }
            }.changeThread()

    fun getMediaMessages(chatId: String, listOfTypes: List<MessageType>): Single<MediaMessagePackUI> =
            Single.fromCallable {
                read { realm ->
                    val messages = typeMessages(realm, chatId, listOfTypes).map { mapMessage(it) }
                    MediaMessagePackUI(messages.size, messages)
                }
            }.changeThread()

//endregion

    /////////////////////////////////////
//region PRODUCTS, STICKERS, FAVOURITES, PICTURES
/////////////////////////////////////

    /**
     * Inserts or updates market products by id; a visible or bought flag the server leaves out
     * stays as stored.
     */
    fun saveOrUpdateProducts(products: List<Product>): Single<Any> =
            Single.fromCallable<Any> {
                write { realm ->
                    products.forEach { product ->
                        val productDb = realm.where(ProductDb::class.java).equalTo("id", product.id).findFirst()
                                ?: realm.copyToRealmOrUpdate(ProductDb().apply { id = product.id })
                        productDb.name = product.name ?: ""
                        productDb.type = product.productType.value
                        productDb.code = product.code
                        productDb.price = product.price
                        productDb.minAge = product.minAge
                        productDb.count = product.countItems
                        productDb.isActive = product.active
                        productDb.pictureUrl = product.pictureUrl
                        product.visible?.let { productDb.isVisible = it }
                        product.isBuy?.let { productDb.isBuy = it }
                    }
                    Any()
                }
            }.changeThread()

    /**
     * No product is the user's any more (before their packs are stored again).
     */
    fun clearMyStickerPacks(): Single<Any> =
            Single.fromCallable<Any> {
                write { realm ->
                    realm.where(ProductDb::class.java).equalTo("buy", true).findAll().forEach { it.isBuy = false }
                    Any()
                }
            }.changeThread()

    /**
     * The user's packs, hidden ones too.
     */
    fun getMyStickerPacks(): Single<List<ProductUI>> =
            Single.fromCallable {
                read { realm ->
                    realm.where(ProductDb::class.java).equalTo("buy", true).sort("id").findAll()
                            .map { UIModelMapper.mapProduct(it) }
                }
            }.changeThread()

    fun editMyProduct(edit: EditProduct): Single<Any> =
            Single.fromCallable<Any> {
                write { realm ->
                    realm.where(ProductDb::class.java).equalTo("id", edit.productId).findFirst()?.let {
                        it.isActive = edit.active
                        it.isVisible = edit.visible
                    }
                    Any()
                }
            }.changeThread()

    /**
     * Replaces the stickers of a product with these items; the word pictures with the same ids
     * learn their product. False when the product is not stored.
     */
    fun updateThemeProductItems(productCode: Int, items: ArrayList<ProductPicture>): Single<Boolean> =
            Single.fromCallable {
                write { realm ->
                    val productDb = realm.where(ProductDb::class.java).equalTo("code", productCode).findFirst()
                    val ids = items.map { it.id }.toHashSet()
                    realm.where(PictureCacheDb::class.java).equalTo("productDb.code", productCode).findAll()
                            .filter { it.id !in ids }
                            .forEach { it.deleteFromRealm() }
                    items.forEach { item ->
                        val pictureCacheDb = realm.where(PictureCacheDb::class.java).equalTo("id", item.id).findFirst()
                                ?: realm.copyToRealmOrUpdate(PictureCacheDb().apply { id = item.id })
                        pictureCacheDb.name = item.name ?: ""
                        pictureCacheDb.productDb = productDb
                        realm.where(PictureDb::class.java).equalTo("id", item.id).findFirst()?.productDb = productDb
                    }
                    productDb != null
                }
            }.changeThread()

    fun getStickers(productCode: Int): Single<List<StickerUI>> =
            Single.fromCallable {
                read { realm ->
                    realm.where(PictureCacheDb::class.java).equalTo("productDb.code", productCode).sort("id").findAll()
                            .map { UIModelMapper.mapSticker(it) }
                }
            }.changeThread()

    /**
     * The stickers of the user's visible packs.
     */
    fun getMyStickers(): Single<List<StickerUI>> =
            Single.fromCallable {
                read { realm ->
                    realm.where(PictureCacheDb::class.java)
                            .equalTo("productDb.buy", true)
                            .equalTo("productDb.visible", true)
                            .sort(arrayOf("productDb.code", "id"), arrayOf(Sort.ASCENDING, Sort.ASCENDING))
                            .findAll()
                            .map { UIModelMapper.mapSticker(it) }
                }
            }.changeThread()

    private fun productOfPicture(realm: Realm, pictureId: Int): ProductDb? =
            realm.where(PictureCacheDb::class.java).equalTo("id", pictureId).findFirst()?.productDb
                    ?: realm.where(PictureDb::class.java).equalTo("id", pictureId).findFirst()?.productDb

    /**
     * The favourite pictures, each with whether its pack is bought and the pack's code (0 when the
     * pack is not known here).
     */
    fun getFavorites(): Maybe<List<FavoriteUI>> =
            Maybe.fromCallable<List<FavoriteUI>> {
                read { realm ->
                    realm.where(FavoriteDb::class.java).findAll().map {
                        val productDb = productOfPicture(realm, it.pictureId)
                        UIModelMapper.mapFavorite(it, productDb?.isBuy ?: false, productDb?.code ?: 0)
                    }
                }
            }.changeThread()

    fun saveFavorites(pictureId: Int): Completable =
            Completable.fromAction {
                write { it.copyToRealmOrUpdate(FavoriteDb(pictureId)) }
            }.changeThread()

    fun deleteFavorite(pictureId: Int): Completable =
            Completable.fromAction {
                write { it.where(FavoriteDb::class.java).equalTo("pictureId", pictureId).findAll().deleteAllFromRealm() }
            }.changeThread()

    /**
     * The word pictures whose pack is known here (mapPicture needs it).
     */
    fun getPictures(): Single<List<PictureUI>> =
            Single.fromCallable {
                read { realm ->
                    realm.where(PictureDb::class.java).isNotNull("productDb").sort("id").findAll()
                            .map { UIModelMapper.mapPicture(it) }
                }
            }.changeThread()

    fun getPicturesCount(): Single<Int> =
            Single.fromCallable { read { it.where(PictureDb::class.java).count().toInt() } }.changeThread()

//endregion

    /////////////////////////////////////
//region THEMES, WORDS, LANGUAGES
/////////////////////////////////////

    /**
     * A word of one theme is stored as "word|themeId".
     */
    private fun wordThemeId(word: String, themeId: String) = "$word|$themeId"

    /**
     * Inserts or updates the themes and their languages; the stored word version of a theme and the
     * auto-update choice of a language stay. Gives the ids of the active themes.
     */
    fun saveOrUpdateThemes(themes: List<Theme>): Single<List<String>> =
            Single.fromCallable {
                write { realm ->
                    themes.forEach { theme ->
                        val language = theme.language
                        val languageDb = realm.where(LanguageDb::class.java).equalTo("id", language.id).findFirst()
                                ?: realm.copyToRealmOrUpdate(LanguageDb(language.id, language.active, language.name, language.code, true))
                        languageDb.isActive = language.active
                        languageDb.name = language.name
                        languageDb.languageCode = language.code
                        val themeDb = realm.where(ThemeDb::class.java).equalTo("id", theme.id).findFirst()
                                ?: realm.copyToRealmOrUpdate(ThemeDb().apply { id = theme.id })
                        themeDb.name = theme.name
                        themeDb.isActive = theme.active
                        themeDb.languageDb = languageDb
                    }
                    themes.filter { it.active }.map { it.id }
                }
            }.changeThread()

    /**
     * The active themes (of themeIds, or all when it is empty) whose language updates
     * automatically, with their stored word versions, in requests of up to limit themes.
     */
    fun getThemesForUpdate(limit: Int, themeIds: List<String>): Flowable<WordPackageRequest> =
            Flowable.defer {
                val versions = read { realm ->
                    realm.where(ThemeDb::class.java).equalTo("active", true)
                            .let { if (themeIds.isEmpty()) it else it.oneOf("id", themeIds.toTypedArray()) }
                            .sort("id")
                            .findAll()
                            .filter { it.languageDb?.isAutoUpdate != false }
                            .map { ThemeVersions(it.id, it.version) }
                }
                Flowable.fromIterable(versions.chunked(limit).map { WordPackageRequest(it) })
            }.changeThread()

    /**
     * Stores one word pack of a theme: each word with its active pictures (a word left with none is
     * removed), then the theme's version.
     */
    fun saveOrUpdateWords(words: ArrayList<Word>, version: Long, themeId: String): Single<Any> =
            Single.fromCallable<Any> {
                write { realm ->
                    val themeDb = realm.where(ThemeDb::class.java).equalTo("id", themeId).findFirst()
                            ?: realm.copyToRealmOrUpdate(ThemeDb().apply { id = themeId })
                    words.forEach { word ->
                        val id = wordThemeId(word.word, themeId)
                        val pictures = RealmList<PictureDb>()
                        word.pictures.filter { it.active }.forEach { picture ->
                            pictures.add(realm.where(PictureDb::class.java).equalTo("id", picture.id).findFirst()
                                    ?: realm.copyToRealmOrUpdate(PictureDb(picture.id, productOfPicture(realm, picture.id))))
                        }
                        if (pictures.isEmpty()) {
                            realm.where(WordThemeDb::class.java).equalTo("id", id).findAll().deleteAllFromRealm()
                        } else {
                            realm.copyToRealmOrUpdate(WordThemeDb(id, themeDb, pictures))
                        }
                    }
                    if (version > themeDb.version) {
                        themeDb.version = version
                    }
                    Any()
                }
            }.changeThread()

    /**
     * How many different words the stored packs hold.
     */
    fun getWordCount(): Single<Int> =
            Single.fromCallable {
                read { realm ->
                    realm.where(WordThemeDb::class.java).findAll().map { it.id.substringBeforeLast('|') }.toHashSet().size
                }
            }.changeThread()

    /**
     * A word with its themes and, by theme id, its pictures; empty when no pack has it.
     */
    fun searchFullInfoWord(word: String): Maybe<WordFullUI> =
            Maybe.fromCallable<WordFullUI> {
                read { realm ->
                    val entries = realm.where(WordThemeDb::class.java).beginsWith("id", "$word|").findAll()
                            .filter { it.id.substringBeforeLast('|') == word }
                    if (entries.isEmpty()) {
                        return@read null
                    }
                    val themes = ArrayList<Theme>()
                    val pictures = HashMap<String, ArrayList<PictureUI>>()
                    entries.forEach { entry ->
                        val themeDb = entry.themeDb
                        val languageDb = themeDb.languageDb
                        if (languageDb != null) {
                            themes.add(Theme(themeDb.id, themeDb.isActive, themeDb.name, themeDb.version,
                                    Language(languageDb.id, languageDb.isActive, languageDb.name, languageDb.languageCode)))
                        }
                        pictures[themeDb.id] = ArrayList(entry.pictureList.filter { it.productDb != null }
                                .map { UIModelMapper.mapPicture(it) })
                    }
                    WordFullUI(word, themes, pictures)
                }
            }.changeThread()

    /**
     * The languages by name, each with its active themes by name.
     */
    fun getLanguagesWithThemes(): Single<List<LanguageUI>> =
            Single.fromCallable {
                read { realm ->
                    val themes = realm.where(ThemeDb::class.java).equalTo("active", true).sort("name").findAll()
                    realm.where(LanguageDb::class.java).sort("name").findAll().map { languageDb ->
                        LanguageUI(languageDb.id, languageDb.name, languageDb.isAutoUpdate,
                                themes.filter { it.languageDb?.id == languageDb.id }.map { UIModelMapper.mapTheme(it) })
                    }
                }
            }.changeThread()

    /**
     * Whether the word packs of a language update automatically.
     */
    fun handleLanguageUpdate(id: String, update: Boolean): Completable =
            Completable.fromAction {
                write { it.where(LanguageDb::class.java).equalTo("id", id).findFirst()?.isAutoUpdate = update }
            }.changeThread()

//endregion

    /////////////////////////////////////
//region WORD CACHE
/////////////////////////////////////

    /**
     * The cache of a word is kept by theme (a product code) and language as "word|themeId|language".
     */
    private fun mapCacheTheme(realm: Realm, word: String, themeCacheDb: WordThemeCacheDb): WordsService.PictureRedisModel {
        val parts = themeCacheDb.id.removePrefix("$word|").split('|')
        val productDb = realm.where(ProductDb::class.java).equalTo("code", parts[0].toInt()).findFirst()
        return WordsService.PictureRedisModel(parts[0].toInt(), parts[1],
                (themeCacheDb.picturesDb ?: emptyList<PictureCacheDb>()).map { picture ->
                    WordsService.WordRedisModel(picture.id, productDb?.let { !it.isBuy })
                })
    }

    /**
     * The cached pictures of the words; a word needs an update when it is not cached or its cache
     * is older than WordsService.TIME_UPDATE_CACHE.
     */
    fun getCacheWords(words: List<SendMessagePresenter.SearchWord>): Single<List<WordsService.LocalWordModel>> =
            Single.fromCallable {
                read { realm ->
                    val now = System.currentTimeMillis()
                    words.map { searchWord ->
                        val cache = realm.where(WordCacheDb::class.java).equalTo("word", searchWord.word).findFirst()
                        WordsService.LocalWordModel(
                                word = searchWord.word,
                                rawWord = searchWord.rawWord,
                                needUpdate = cache == null || now - cache.updateTime > WordsService.TIME_UPDATE_CACHE,
                                pictures = cache?.wordThemeList?.takeIf { it.isNotEmpty() }
                                        ?.map { mapCacheTheme(realm, searchWord.word, it) })
                    }
                }
            }.changeThread()

    /**
     * Caches what the word server gave for the words (nothing found is cached too), dated now.
     */
    fun updateCacheWord(words: List<WordsService.LocalWordModel>): Single<List<WordsService.LocalWordModel>> =
            Single.fromCallable {
                write { realm ->
                    val now = System.currentTimeMillis()
                    words.forEach { word ->
                        realm.where(WordThemeCacheDb::class.java).beginsWith("id", "${word.word}|").findAll().deleteAllFromRealm()
                        val themes = RealmList<WordThemeCacheDb>()
                        word.pictures?.forEach { theme ->
                            // the pictures learn their pack only with the pack's stickers, which getStickers lists
                            val pictures = RealmList<PictureCacheDb>()
                            theme.pictures.forEach { picture ->
                                pictures.add(realm.where(PictureCacheDb::class.java).equalTo("id", picture.id).findFirst()
                                        ?: realm.copyToRealmOrUpdate(PictureCacheDb().apply { id = picture.id }))
                            }
                            themes.add(realm.copyToRealmOrUpdate(WordThemeCacheDb().apply {
                                id = "${word.word}|${theme.themeId}|${theme.language}"
                                picturesDb = pictures
                            }))
                        }
                        realm.copyToRealmOrUpdate(WordCacheDb().apply {
                            this.word = word.word
                            wordThemeList = themes
                            updateTime = now
                        })
                    }
                    words
                }
            }.changeThread()

    fun resetWordsCache(): Single<Any> =
            Single.fromCallable<Any> {
                write { realm ->
                    realm.delete(WordCacheDb::class.java)
                    realm.delete(WordThemeCacheDb::class.java)
                    Any()
                }
            }.changeThread()

    /**
     * Drops the words cached longer ago than WordsService.TIME_CLEAR_CACHE.
     */
    fun clearUnusedWords(): Single<Any> =
            Single.fromCallable<Any> {
                write { realm ->
                    val old = realm.where(WordCacheDb::class.java)
                            .lessThan("updateTime", System.currentTimeMillis() - WordsService.TIME_CLEAR_CACHE)
                            .findAll()
                    old.forEach {
                        realm.where(WordThemeCacheDb::class.java).beginsWith("id", "${it.word}|").findAll().deleteAllFromRealm()
                    }
                    old.deleteAllFromRealm()
                    Any()
                }
            }.changeThread()

//endregion

    /////////////////////////////////////
//region TASKS, UPLOADS, ACCOUNT
/////////////////////////////////////

    /**
     * Queues an operation to replay later (a task with the same id replaces it).
     */
    fun saveNewTask(task: BaseTask): Single<Any> =
            Single.fromCallable<Any> {
                write { it.copyToRealmOrUpdate(RealmModelMapper.mapTask(task)) }
                Any()
            }.changeThread()

    /**
     * The queued operations, oldest first.
     */
    fun getTasks(): Single<List<BaseTask>> =
            Single.fromCallable {
                read { realm -> realm.where(TaskDb::class.java).sort("date").findAll().map { RealmModelMapper.mapTaskDb(it) } }
            }.changeThread()

    fun deleteTask(id: String): Completable =
            Completable.fromAction {
                write { it.where(TaskDb::class.java).equalTo("id", id).findAll().deleteAllFromRealm() }
            }.changeThread()

    fun saveUpload(upload: UploadDb): Completable =
            Completable.fromAction {
                write { it.copyToRealmOrUpdate(upload) }
            }.changeThread()

    /**
     * The unfinished uploads, oldest first.
     */
    fun getUploads(): Single<List<UploadService.Upload>> =
            Single.fromCallable {
                read { realm -> realm.where(UploadDb::class.java).sort("createTime").findAll().map { RealmModelMapper.mapUploadDb(it) } }
            }.changeThread()

    fun deleteUpload(id: String): Completable =
            Completable.fromAction {
                write { it.where(UploadDb::class.java).equalTo("id", id).findAll().deleteAllFromRealm() }
            }.changeThread()

    /**
     * Before another account signs in: drops everything of the previous one (chats, messages,
     * users, phone book, favourites, tasks, uploads, bought packs) and keeps the word packs.
     */
    fun prepareDbForNewUser(): Single<Any> =
            Single.fromCallable<Any> {
                write { realm ->
                    arrayOf(MessageDb::class.java, ParticipantDb::class.java, MediaInfoDb::class.java, ChatDb::class.java,
                            UserDb::class.java, ContactsDb::class.java, FavoriteDb::class.java, TaskDb::class.java,
                            UploadDb::class.java).forEach { realm.delete(it) }
                    realm.where(ProductDb::class.java).equalTo("buy", true).findAll().forEach { it.isBuy = false }
                    Any()
                }
            }.changeThread()

//endregion
}
