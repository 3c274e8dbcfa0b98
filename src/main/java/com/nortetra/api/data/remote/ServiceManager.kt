package com.nortetra.api.data.remote

import android.content.Context
import android.support.annotation.MainThread
import com.nortetra.api.App
import com.nortetra.api.data.NotificationCenter
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.local.db.DbHelper
import com.nortetra.api.data.local.localresourse.models.ContactModel
import com.nortetra.api.data.remote.http.HttpHelper
import com.nortetra.api.data.remote.http.models.Achievement
import com.nortetra.api.data.remote.http.models.ChatSettings
import com.nortetra.api.data.remote.http.models.ChatType
import com.nortetra.api.data.remote.http.models.CreateChat
import com.nortetra.api.data.remote.http.models.EditProduct
import com.nortetra.api.data.remote.http.models.ParticipantType
import com.nortetra.api.data.remote.http.models.Sms
import com.nortetra.api.data.remote.http.models.Transaction
import com.nortetra.api.data.remote.http.models.UpdateUser
import com.nortetra.api.data.remote.http.models.User
import com.nortetra.api.data.remote.http.models.UserCredentials
import com.nortetra.api.data.remote.rabbitmq.RabbitReceiveService
import com.nortetra.api.data.remote.rabbitmq.RabbitRequestService
import com.nortetra.api.data.remote.rabbitmq.RabbitService
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.remote.rabbitmq.models.UserEvent
import com.nortetra.api.data.remote.services.ChatsAndMessagesService
import com.nortetra.api.data.remote.services.ContactsService
import com.nortetra.api.data.remote.services.StatisticsService
import com.nortetra.api.data.remote.services.SystemService
import com.nortetra.api.data.remote.services.TasksService
import com.nortetra.api.data.remote.services.WordsService
import com.nortetra.api.data.remote.services.callbacks.WordUpdate
import com.nortetra.api.data.remote.transfers.UploadService
import com.nortetra.api.data.ui.models.BaseMedia
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.CountryUI
import com.nortetra.api.data.ui.models.DraftUI
import com.nortetra.api.data.ui.models.FavoriteUI
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.data.ui.models.MessagesPack
import com.nortetra.api.data.ui.models.ParticipantUI
import com.nortetra.api.data.ui.models.StickerUI
import com.nortetra.api.data.ui.models.TypeMessagesPack
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.data.ui.models.WordUI
import com.nortetra.api.data.ui.utils.UIModelMapper
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessagePresenter
import com.nortetra.api.utils.InternetUtil

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * What DataManager asks of the servers, each handed on to the service that does it: chats and
 * messages to ChatsAndMessagesService, contacts to ContactsService, settings and the profile to
 * SystemService, words and products to WordsService, the queued requests to TasksService, the
 * rest to HttpHelper and DbHelper. It also runs the broker connection: [runRabbit] / [stopRabbit]
 * drive RabbitService, whose open and close it follows ([SOCKET_ONLINE],
 * [subscribeOnConnectionStatus]); each time the connection opens the queued requests are sent and
 * the chats brought up to date.
 *
 * The services that only listen to the broker (RabbitReceiveService's listeners, StatisticsService)
 * are held here so that they exist as soon as the connection can run.
 */
class ServiceManager(private val context: Context,
                     private val globalSetting: GlobalSetting,
                     private val contactsService: ContactsService,
                     private val wordsService: WordsService,
                     private val chatsAndMessagesService: ChatsAndMessagesService,
                     private val systemService: SystemService,
                     private val tasksService: TasksService,
                     private val httpHelper: HttpHelper,
                     private val rabbitService: RabbitService,
                     private val receiveService: RabbitReceiveService,
                     private val requestService: RabbitRequestService,
                     private val uploadService: UploadService,
                     private val statisticsService: StatisticsService,
                     private val dbHelper: DbHelper) : RabbitService.OnRabbitListener {

    companion object {
        /**
         * True while the broker connection is open (WordsService asks Redis only then).
         */
        @Volatile
        var SOCKET_ONLINE = false

        /**
         * The values of [subscribeOnConnectionStatus], as BaseOperationAcivity shows them.
         */
        const val STATUS_WAITING_FOR_NETWORK = 0
        const val STATUS_CONNECTING = 1
        const val STATUS_UPDATING = 2
        const val STATUS_CONNECTED = 3
    }

    /**
     * Fed from the broker's threads and the main thread.
     */
    private val connectionStatus = BehaviorSubject.createDefault(STATUS_WAITING_FOR_NETWORK).toSerialized()

    init {
        rabbitService.subscribeOnRabbitListeners(this)
    }

    /////////////////////////////////////
//region SERVICE/CHECKER METHODS
/////////////////////////////////////

    /**
     * At the start of the main screen: the settings, the push token, the chats, the contacts and
     * the products from the server, then the words when they update by themselves. Each step that
     * fails is passed over.
     */
    fun updateDataFromServer() {
        systemService.init().ignoreElement().onErrorComplete()
                .andThen(systemService.updatePushTokenWithSaveTask().ignoreElement().onErrorComplete())
                .andThen(chatsAndMessagesService.updateChats().onErrorComplete())
                .andThen(contactsService.updateContactsInDb().onErrorComplete())
                .andThen(wordsService.updateMyProducts().ignoreElement().onErrorComplete())
                .subscribeOn(Schedulers.io())
                .subscribe({ wordsService.updateWordsTask(true) }, {})
    }

    fun runRabbit() {
        if (!RabbitService.connected) {
            connectionStatus.onNext(if (InternetUtil.isOnline(context)) STATUS_CONNECTING else STATUS_WAITING_FOR_NETWORK)
        }
        rabbitService.run()
    }

    /**
     * The connection closes a few seconds later unless runRabbit comes first.
     */
    fun stopRabbit() {
        rabbitService.tryToStop()
    }

    override fun onOpen() {
        SOCKET_ONLINE = true
        connectionStatus.onNext(STATUS_UPDATING)
        tasksService.runTasks().onErrorComplete()
                .andThen(chatsAndMessagesService.updateChats().onErrorComplete())
                .subscribeOn(Schedulers.io())
                .subscribe({ if (RabbitService.connected) connectionStatus.onNext(STATUS_CONNECTED) }, {})
    }

    /**
     * A dropped connection recovers by itself (connecting); one that could not be made waits for
     * the next runRabbit.
     */
    override fun onClosed() {
        SOCKET_ONLINE = false
        connectionStatus.onNext(
                if (rabbitService.connectionError || !InternetUtil.isOnline(context)) STATUS_WAITING_FOR_NETWORK
                else STATUS_CONNECTING)
    }

    /**
     * The user's session ends here: the connection, the notifications, the settings of the account
     * (GlobalSetting.clear), its cached trophies and transactions and its data in the database.
     */
    fun logout() {
        rabbitService.stop()
        SOCKET_ONLINE = false
        connectionStatus.onNext(STATUS_WAITING_FOR_NETWORK)
        NotificationCenter.clearNotifications(context)
        globalSetting.clear()
        context.getSharedPreferences(App.ACHIEVEMENT_PREFERENCE_KEY, Context.MODE_PRIVATE).edit().clear().apply()
        dbHelper.prepareDbForNewUser().subscribe({}, {})
    }

//endregion

    /////////////////////////////////////
//region ACCOUNT AND SETTINGS
/////////////////////////////////////

    /**
     * The app's settings (system/init), then the country the server places the device in.
     */
    fun initRequest(): Single<CountryUI> =
            systemService.init()
                    .flatMap { httpHelper.getCountry() }
                    .map { UIModelMapper.mapCountryUI(it) }

    fun createUser(sms: Sms): Single<UserCredentials> = httpHelper.createUser(sms)

    fun updateProfile(user: UpdateUser, avatarUrl: String?): Single<User> = systemService.updateProfile(user, avatarUrl)

    fun getMyProfile(): Single<User> = systemService.getMyProfile()

    fun blockUser(ban: Boolean, profileId: String): Single<Any> = httpHelper.blockUser(ban, profileId)

    fun getMyAchievements(count: Int, skip: Int): Single<List<Achievement>> =
            httpHelper.getAchievements(count, skip).map { it.list }

    fun getTransactions(count: Int, skip: Int): Single<List<Transaction>> =
            httpHelper.getTransactions(count, skip).map { it.list }

    fun updatePushTokenWithSaveTask(): Single<Any> = systemService.updatePushTokenWithSaveTask()

    fun updatePushToken(): Single<Any> = systemService.updatePushToken()

    fun setAndSaveLanguage(language: String?, setPhoneLanguage: Boolean) =
            systemService.setAndSaveLanguage(language, setPhoneLanguage)

    fun setAndSaveSound(sound: String?) = systemService.setAndSaveSound(sound)

    fun setAndSaveWallpaper(wallpaper: String?) = systemService.setAndSaveWallpaper(wallpaper)

    val serverTime: Long
        get() = systemService.serverTime

//endregion

    /////////////////////////////////////
//region WORDS AND PRODUCTS
/////////////////////////////////////

    fun searchWord(word: List<SendMessagePresenter.SearchWord>): Flowable<WordUI> = wordsService.searchWord(word)

    fun updateMyProducts(hardUpdate: Boolean): Single<Any> = wordsService.updateMyProducts(hardUpdate)

    fun editMyProductState(edit: EditProduct): Single<Any> = wordsService.editMyProductState(edit)

    fun getStickersByProductCode(productCode: Int, updateInDb: Boolean, addProduct: Boolean): Single<List<StickerUI>> =
            wordsService.getStickersByProductCode(productCode, updateInDb, addProduct)

    val favorites: Maybe<List<FavoriteUI>>
        get() = wordsService.getFavorites()

    fun addFavorite(pictureId: Int): Completable = wordsService.addFavorite(pictureId)

    fun deleteFavorite(pictureId: Int): Completable = wordsService.deleteFavorite(pictureId)

    /**
     * Asked for: the words update now.
     */
    fun updateWords() = wordsService.updateWordsTask(false)

    /**
     * The words update if the user lets them update by themselves.
     */
    fun updateWordsInDb() = wordsService.updateWordsTask(true)

    fun cancelUpdateWords() = wordsService.cancelUpdateWords()

    fun subscribeOnWordsUpdate(): Flowable<WordUpdate> = wordsService.subscribeOnWordsUpdate()

//endregion

    /////////////////////////////////////
//region CONTACTS
/////////////////////////////////////

    fun updateContactsInDb(): Completable = contactsService.updateContactsInDb()

    val notAppContactList: Single<List<ContactModel>>
        get() = contactsService.notAppContactList

    val usersFromContactList: Single<ArrayList<UserUI>>
        get() = contactsService.usersFromContactList

    fun getSearchUser(phone: String): Single<UserUI> = contactsService.getSearchUser(phone)

    fun subscribeOnUserEvent(): Flowable<UserEvent> = contactsService.subscribeOnUserEvent()

//endregion

    /////////////////////////////////////
//region CHATS
/////////////////////////////////////

    /**
     * The chats a message can go to (active, not banned), at most buffer of them.
     */
    fun getFullActiveChats(buffer: Int): Single<ArrayList<ChatUI>> =
            dbHelper.getPossibleChats().map { ArrayList(it.take(buffer)) }

    fun getOrCreateChatWithUser(userId: String): Single<ChatUI> =
            chatsAndMessagesService.createChat(CreateChat(listOf(userId), ChatType.DIALOG, null)).firstOrError()

    fun createChat(createChat: CreateChat): Flowable<ChatUI> = chatsAndMessagesService.createChat(createChat)

    fun getAndUpdateChatInfo(chatId: String): Single<ChatUI> = chatsAndMessagesService.getAndUpdateChatInfo(chatId)

    fun getAndUpdateChatParticipants(chatId: String, skip: Int): Single<List<ParticipantUI>> =
            chatsAndMessagesService.getAndUpdateChatParticipants(chatId, skip)

    fun editGroupChatInfo(chatId: String, url: String?, chatName: String?): Single<ChatUI> =
            chatsAndMessagesService.editGroupChatInfo(chatId, url, chatName)

    fun addParticipant(chatId: String, profileId: String, participantType: ParticipantType): Single<ParticipantUI> =
            chatsAndMessagesService.addParticipant(chatId, profileId, participantType)

    fun deleteParticipant(chatId: String, profileId: String): Completable =
            chatsAndMessagesService.deleteParticipant(chatId, profileId)

    fun deleteChat(id: String): Completable = chatsAndMessagesService.deleteChat(id)

    fun muteAndNotifyChat(chatId: String, mute: Boolean): Completable =
            chatsAndMessagesService.changeChatSettings(ChatSettings(chatId, null, null, mute, null, null)) { it.isMute = mute }

    fun pinChat(id: String, pin: Boolean): Completable =
            chatsAndMessagesService.changeChatSettings(ChatSettings(id, null, null, null, pin, null)) { it.isPin = pin }

    fun reportSpamChat(spam: Boolean, chatId: String): Completable =
            chatsAndMessagesService.changeChatSettings(ChatSettings(chatId, null, null, null, null, spam)) { it.isSpam = spam }

    /**
     * The chat's own wallpaper, kept on this device only.
     */
    fun changeWallpaperAndNotify(chatId: String, wallpaper: String): Maybe<ChatUI> =
            chatsAndMessagesService.updateChat(chatId) { it.wallpaper = wallpaper }

    fun saveDraft(chatId: String, draftJson: String?): Completable = dbHelper.saveDraft(chatId, draftJson)

    fun getDraft(chatId: String): Maybe<DraftUI> = dbHelper.getDraft(chatId)

    fun sendChatUserEvent(event: Int, chatId: String) = chatsAndMessagesService.sendChatUserEvent(event, chatId)

    fun subscribeOnNewFullChat(): Flowable<ChatUI> = chatsAndMessagesService.subscribeOnNewFullChat()

    fun subscribeOnConnectionStatus(): Observable<Int> = connectionStatus.hide()

//endregion

    /////////////////////////////////////
//region MESSAGES
/////////////////////////////////////

    /**
     * A new message: stored and published at once (status CREATE, then its updates), then sent. A
     * photo, video or voice message with a local file is sent once UploadService has put the file
     * on the media server (compress: see UploadService.upload).
     */
    fun <T> sendMessage(chatId: String,
                        msg: T,
                        type: MessageType,
                        replyMessage: MessageUI?,
                        forwardMessage: MessageUI?,
                        localMediaUrl: String?,
                        compress: Boolean?): Single<MessageUI> =
            chatsAndMessagesService.createMessage(chatId, msg, type, replyMessage, forwardMessage, localMediaUrl)
                    .flatMap { send(it, compress) }

    /**
     * A stored message again (e.g. edited): stored, published and sent.
     */
    fun sendMessage(message: MessageUI, compress: Boolean?): Single<MessageUI> =
            chatsAndMessagesService.saveAndPublish(message).flatMap { send(it, compress) }

    /**
     * A message that failed: its upload goes on from where it stopped, or it is sent again.
     */
    fun resendMessage(messageUI: MessageUI): Single<MessageUI> =
            chatsAndMessagesService.saveAndPublish(messageUI.copy(codeError = 0))
                    .flatMap { message ->
                        if (!needsUpload(message)) {
                            chatsAndMessagesService.sendMessage(message).toSingleDefault(message)
                        } else {
                            dbHelper.getUploads().map { uploads ->
                                if (uploads.any { it.id == message.id }) uploadService.reUpload(message.id)
                                else uploadService.upload(message, null)
                                message
                            }
                        }
                    }

    private fun send(message: MessageUI, compress: Boolean?): Single<MessageUI> =
            if (needsUpload(message)) {
                Single.fromCallable {
                    uploadService.upload(message, compress)
                    message
                }
            } else {
                chatsAndMessagesService.sendMessage(message).toSingleDefault(message)
            }

    /**
     * A media message whose file is only on the device yet (its content has size -1).
     */
    private fun needsUpload(message: MessageUI): Boolean =
            message.forwardMessage == null && message.localPath != null
                    && (message.type == MessageType.IMAGE || message.type == MessageType.VIDEO || message.type == MessageType.VOICE)
                    && ((message.message as? MessageUI.MessageContent<*>)?.content as? BaseMedia)?.size == -1L

    /**
     * The uploads of messages still being sent stop.
     */
    fun deleteMessages(messageIds: List<String>, deleteEverywhere: Boolean): Completable =
            dbHelper.getMessagesByIds(messageIds)
                    .flatMapCompletable { messages ->
                        messages.filter { it.localId <= 0 && it.localPath != null }.forEach { uploadService.cancel(it.id) }
                        chatsAndMessagesService.deleteMessages(messages, deleteEverywhere)
                    }

    fun getParticularMessages(chatId: String, missingIds: List<Long>): Single<List<MessageUI>> =
            chatsAndMessagesService.getParticularMessages(chatId, missingIds)

    fun getNewMessages(chatId: String, count: Int, startLocalId: Long, previous: Boolean): Maybe<List<MessageUI>> =
            chatsAndMessagesService.getNewMessages(chatId, count, startLocalId, previous)

    @MainThread
    fun getFirstMessageFromChat(chatId: String, count: Int, callback: DbHelper.Callback<MessagesPack.MessagesPackSuccess>?) =
            dbHelper.getFirstMessageFromChat(chatId, count, callback)

    @MainThread
    fun findParticularPartMessageInChat(chatId: String, count: Int, localId: Long,
                                        callback: DbHelper.Callback<MessagesPack.MessagesPackSuccess>?) =
            dbHelper.findParticularPartMessageInChat(chatId, count, localId, callback)

    /**
     * The stored messages of the given types; statMedia changes nothing (all of the chat's media
     * are counted either way).
     */
    fun getTypeMessagesFromChat(chatId: String, previous: Boolean, startLocalId: Long, count: Int,
                                typeList: List<MessageType>, statMedia: Boolean): Single<TypeMessagesPack.MessagesPackSuccess> =
            dbHelper.getTypeMessages(chatId, previous, startLocalId, count, typeList)

    fun setStatusRead(messageUI: MessageUI): Completable = chatsAndMessagesService.setStatusRead(messageUI)

    fun setAllMessageStatusReadAndSendFirstMessage(chatId: String): Maybe<MessageUI> =
            chatsAndMessagesService.setAllMessageStatusReadAndSendFirstMessage(chatId)

    fun subscribeOnNewMessages(): Flowable<MessageUI> = chatsAndMessagesService.subscribeOnNewMessages()

//endregion
}
