/*
 * Gives the app one facade for its data operations by forwarding each call to one of six
 * collaborators supplied through the constructor: the HTTP and media HTTP helpers, the database
 * helper, the local resource helper, the music manager and the service manager. Most methods pass
 * their arguments straight through and return the collaborator's result unchanged, so threading,
 * errors and caching are decided by those collaborators. A few reshape results on the way out:
 * they map server models to UI models with UIModelMapper, unwrap a field with flatMap, or convert
 * a database result to a Flowable. The class keeps no state of its own beyond the six references.
 */
package com.nortetra.api.data

import android.support.annotation.MainThread

import com.nortetra.api.data.local.db.DbHelper
import com.nortetra.api.data.local.localresourse.LocalResourceHelper
import com.nortetra.api.data.local.localresourse.models.ContactModel
import com.nortetra.api.data.remote.MusicManager
import com.nortetra.api.data.remote.ServiceManager
import com.nortetra.api.data.remote.http.HttpHelper
import com.nortetra.api.data.remote.http.HttpMediaHelper
import com.nortetra.api.data.remote.http.ProgressRequestBody
import com.nortetra.api.data.remote.http.models.BoxList
import com.nortetra.api.data.remote.http.models.CreateChat
import com.nortetra.api.data.remote.http.models.EditProduct
import com.nortetra.api.data.remote.http.models.License
import com.nortetra.api.data.remote.http.models.ParticipantType
import com.nortetra.api.data.remote.http.models.PhoneNumber
import com.nortetra.api.data.remote.http.models.PictureFull
import com.nortetra.api.data.remote.http.models.Sms
import com.nortetra.api.data.remote.http.models.UpdateUser
import com.nortetra.api.data.remote.http.models.UploadFile
import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.data.ui.models.MessagesPack
import com.nortetra.api.data.ui.models.TypeMessagesPack
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.data.ui.utils.UIModelMapper
import com.nortetra.api.musicplayer.MusicModel
import com.nortetra.api.ui.screens.main.fragments.sendmessage.SendMessagePresenter

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The unused warning is suppressed for the whole class, so the IDE will not flag facade methods
 * that no caller reaches; removing one needs a manual search for usages.
 */
@Suppress("unused")
class DataManager(
        private val httpHelper: HttpHelper,
        private val httpMediaHelper: HttpMediaHelper,
        private val dbHelper: DbHelper,
        private val localResourceHelper: LocalResourceHelper,
        private val musicManager: MusicManager,
        private val serviceManager: ServiceManager) {

    /////////////////////////////////////
//region SERVICE/CHECKER METHODS
/////////////////////////////////////
    fun updateDataFromServer() = serviceManager.updateDataFromServer()
    /**
     * Starting and stopping the message connection is left entirely to the service manager; this
     * class does not track whether it is already running.
     */
    fun runRabbit() = serviceManager.runRabbit()
    fun stopRabbit() = serviceManager.stopRabbit()
//endregion

    /////////////////////////////////////
//region REQUESTS
/////////////////////////////////////

    /////////
    // HTTP
    /////////
    fun uploadFile(profileId: String, localUrl: String, callbacks: ProgressRequestBody.UploadCallbacks?): Observable<UploadFile> =
            httpMediaHelper.uploadAvatar(profileId, localUrl, callbacks)

    /**
     * The language code is forwarded untouched, so its format is whatever the HTTP helper expects.
     */
    fun getLicense(languageCode: String): Single<License> = httpHelper.getLicense(languageCode)

    /**
     * Returns the raw server box list without UI mapping, unlike getPicturesFromDB, which reads
     * the database copy.
     */
    fun getPicturesFromServer(): Single<BoxList<PictureFull>> = httpHelper.getPictures()

    /**
     * Each emitted server country is converted with UIModelMapper.mapCountryUI, so subscribers
     * receive the UI model rather than the HTTP model.
     */
    fun getCountry() = httpHelper.getCountry().map { UIModelMapper.mapCountryUI(it) }

    /**
     * Delegated to the service manager rather than httpHelper, even though it sits among the HTTP
     * requests.
     */
    fun initRequest() = serviceManager.initRequest()

    /**
     * Note the argument order is skip then count here, while getMyAchievements and getTransactions
     * take count then skip; swapping them at a call site compiles silently because both are Int.
     */
    fun getCountries(skip: Int, count: Int) =
            httpHelper.getCountries(skip, count).flatMap {
                // Each response is replaced by a one-item Observable of its countries field, so
                // subscribers see the list, not the response wrapper.
                Observable.just(it.countries)
            }

    fun requestSMS(phone: PhoneNumber): Observable<Sms> = httpHelper.requestSMS(phone)

    /**
     * Takes limit before skip and forwards them in that order to getProductThemes.
     */
    fun getThemeProducts(limit: Int, skip: Int) =
            httpHelper.getProductThemes(limit, skip).flatMap {
                // Wraps the mapped list in a one-value Single, so the chain emits exactly one UI
                // product list per server response.
                Single.just(UIModelMapper.mapProducts(it.list))
            }

    fun getThemeProductByPictureId(pictId: Int) =
            httpHelper.getThemeProductByPictureId(pictId).map {
                // Maps the single server product to its UI model with UIModelMapper.mapProduct.
                UIModelMapper.mapProduct(it)
            }

    /**
     * Price is passed as an Int together with the product id; this class does no checking of
     * either value.
     */
    fun buyProduct(productId: String, price: Int) =
            httpHelper.buyProduct(productId, price)

    /////////
    // DB
    /////////
    fun getChatParticipants(chatId: String) = dbHelper.getChatParticipants(chatId)
    /**
     * Typed as Single<Any>, so callers can only rely on completion or error, not on a meaningful
     * value.
     */
    fun prepareDbForNewUser(): Single<Any> = dbHelper.prepareDbForNewUser()
    /**
     * The database result is converted to a Flowable so it matches the stream type used by
     * getFullActiveChats and subscription methods.
     */
    fun getFullChats() = dbHelper.getFullChats().toFlowable()
    fun searchUserById(userId: String): Maybe<UserUI> = dbHelper.searchUserById(userId)
    fun getMyStickers() = dbHelper.getMyStickers()
    fun getPicturesFromDB() = dbHelper.getPictures()

    /**
     * Reads from the local resource helper rather than the database; the buffer size is passed
     * through unchanged.
     */
    fun getMedia(buffer: Int) = localResourceHelper.getMedia(buffer)


    fun getMyStickerPacks() = dbHelper.getMyStickerPacks()


    fun getPossibleChats() = dbHelper.getPossibleChats()

    /**
     * Stores a chat's offset keyed by chat id and local message id in the database.
     */
    fun saveOffsetMessage(chatId: String, localId: Long, offset: Int) =
            dbHelper.saveOffsetMessage(chatId, localId, offset)


    fun handleLanguageUpdate(id: String, update: Boolean) =
            dbHelper.handleLanguageUpdate(id, update)

    fun getPhotos(bufferSize: Int) = localResourceHelper.getPhotos(bufferSize)

    fun searchFullInfoWord(word: String) =
            dbHelper.searchFullInfoWord(word)

    fun getWordCount() = dbHelper.getWordCount()
    fun getPicturesCount() = dbHelper.getPicturesCount()
    fun getLanguagesWithThemes() = dbHelper.getLanguagesWithThemes()
    /**
     * Like getFullChats, the single-chat database result is exposed as a Flowable.
     */
    fun getFullChat(id: String) = dbHelper.getFullChat(id).toFlowable()
    fun resetWordsCache() = dbHelper.resetWordsCache()
    /**
     * The service manager, not the database helper, handles wallpaper changes, which lets it both
     * store and notify in one call.
     */
    fun changeWallpaperAndNotify(chatId: String, wallpaper: String) =
            serviceManager.changeWallpaperAndNotify(chatId, wallpaper)

    /**
     * Takes the presenter's nested SearchWord type, so this facade depends on that UI presenter
     * class.
     */
    fun searchWord(word: List<SendMessagePresenter.SearchWord>) =
            serviceManager.searchWord(word)

    fun reportSpamChat(spam: Boolean, chatId: String) =
            serviceManager.reportSpamChat(spam, chatId)

    fun blockUser(ban: Boolean, profileId: String) =
            serviceManager.blockUser(ban, profileId)

    fun getMyAchievements(count: Int, skip: Int) =
            serviceManager.getMyAchievements(count, skip)

    fun getTransactions(count: Int, skip: Int) =
            serviceManager.getTransactions(count, skip)


    fun updateMyProducts(hardUpdate: Boolean) =
            serviceManager.updateMyProducts(hardUpdate)

    fun createUser(sms: Sms) = serviceManager.createUser(sms)
    fun updateProfile(user: UpdateUser, avatarUrl: String?) =
            serviceManager.updateProfile(user, avatarUrl)


    fun getMyProfile() = serviceManager.getMyProfile()
    fun editMyProduct(edit: EditProduct) = serviceManager.editMyProductState(edit)
    /**
     * Has a block body, so it returns Unit and discards anything the service manager returns.
     */
    fun sendChatUserEvent(event: Int, chatId: String) {
        serviceManager.sendChatUserEvent(event, chatId)
    }

    fun getStickersByProductCode(productCode: Int, updateInDb: Boolean, addProduct: Boolean) =
            serviceManager.getStickersByProductCode(productCode, updateInDb, addProduct)


    /**
     * Because forwardMessage has a default but localMediaUrl after it does not, a caller that
     * skips forwardMessage must pass localMediaUrl by name.
     */
    fun <T> sendMessage(
            chatId: String,
            msg: T,
            type: MessageType,
            replyMessage: MessageUI?,
            forwardMessage: MessageUI?  = null,
            localMediaUrl: String?,
            compress: Boolean? = null) =
            serviceManager.sendMessage(chatId, msg, type, replyMessage, forwardMessage, localMediaUrl, compress)

    /**
     * Takes an existing MessageUI instead of building one, in contrast to the generic sendMessage
     * overload above.
     */
    fun resendMessage(messageUI: MessageUI) = serviceManager.resendMessage(messageUI)


    fun deleteChat(id: String) = serviceManager.deleteChat(id)

    fun deleteMessages(messageIds: List<String>, deleteEverywhere: Boolean) =
            serviceManager.deleteMessages(messageIds, deleteEverywhere)


    fun getOrCreateChatWithUser(userId: String) =
            serviceManager.getOrCreateChatWithUser(userId)

    fun getMediaMessages(chatId: String, listOfTypes: List<MessageType>) =
            dbHelper.getMediaMessages(chatId, listOfTypes)

    fun saveDraft(chatId: String, draftJson: String?) =
            serviceManager.saveDraft(chatId, draftJson)

    fun getDraft(chatId: String) =
            serviceManager.getDraft(chatId)

    /**
     * Reads the service manager's favorites property each time this method is called; nothing is
     * cached here.
     */
    fun getFavorites() = serviceManager.favorites

    fun addFavorite(pictureId: Int) = serviceManager.addFavorite(pictureId)

    fun deleteFavorite(pictureId: Int) = serviceManager.deleteFavorite(pictureId)


    fun editGroupChatInfo(chatId: String, url: String?, chatName: String?) =
            serviceManager.editGroupChatInfo(chatId, url, chatName)

    fun deleteParticipant(chatId: String, profileId: String) =
            serviceManager.deleteParticipant(chatId, profileId)

    fun addParticipant(chatId: String, profileId: String, participantType: ParticipantType) =
            serviceManager.addParticipant(chatId, profileId, participantType)


    fun muteAndNotifyChat(chatId: String, mute: Boolean) =
            serviceManager.muteAndNotifyChat(chatId, mute)

    fun pinChat(id: String, pin: Boolean) =
            serviceManager.pinChat(id, pin)


    fun getAndUpdateChatParticipants(chatId: String, skip: Int) =
            serviceManager.getAndUpdateChatParticipants(chatId, skip)

    fun getAndUpdateChatInfo(chatId: String) =
            serviceManager.getAndUpdateChatInfo(chatId)

    fun updatePushTokenWithSaveTask() =
            serviceManager.updatePushTokenWithSaveTask()

    fun updatePushToken() =
            serviceManager.updatePushToken()


    fun getParticularMessages(chatId: String, missingIds: List<Long>) =
            serviceManager.getParticularMessages(chatId, missingIds)


    /**
     * When previous is true the service manager is asked for messages on the other side of
     * startLocalId; which side is decided there. Maybe allows completing with no list.
     */
    fun getNewMessages(chatId: String, count: Int, startLocalId: Long, previous: Boolean): Maybe<List<MessageUI>> =
            serviceManager.getNewMessages(chatId, count, startLocalId, previous)

    /**
     * The support annotation lets lint flag calls made off the main thread; results arrive through
     * the nullable callback rather than a return value.
     */
    @MainThread
    fun getFirstMessageFromChat(chatId: String, count: Int, callback: DbHelper.Callback<MessagesPack.MessagesPackSuccess>?) {
        serviceManager.getFirstMessageFromChat(chatId, count, callback)
    }

    /**
     * Same contract as getFirstMessageFromChat, but the page is located around the given local id.
     */
    @MainThread
    fun findParticularPartMessageInChat(chatId: String, count: Int, localId: Long, callback: DbHelper.Callback<MessagesPack.MessagesPackSuccess>?) {
        serviceManager.findParticularPartMessageInChat(chatId, count, localId, callback)
    }

    /**
     * All six arguments are forwarded in the same order; the Single emits one typed pack of
     * messages filtered by typeList.
     */
    fun getTypeMessagesFromChat(chatId: String,
                                previous: Boolean,
                                startLocalId: Long,
                                count: Int,
                                typeList: List<MessageType>,
                                statMedia: Boolean)
            : Single<TypeMessagesPack.MessagesPackSuccess> =
            serviceManager.getTypeMessagesFromChat(chatId, previous, startLocalId, count, typeList, statMedia)


    //Updates
    fun updateWordsInDb() = serviceManager.updateWordsInDb()
    fun updateContactsInDb() = serviceManager.updateContactsInDb()

    /**
     * Explicitly typed Unit, so logout gives callers no stream to observe completion.
     */
    fun logout(): Unit = serviceManager.logout()
    /**
     * A null language is allowed; how it combines with setPhoneLanguage is decided by the service
     * manager.
     */
    fun setAndSaveLanguage(language: String?, setPhoneLanguage: Boolean): Unit =
            serviceManager.setAndSaveLanguage(language, setPhoneLanguage)

    fun setAndSaveSound(sound: String?) = serviceManager.setAndSaveSound(sound)

    fun setAndSaveWallpaper(wallpaper: String?) = serviceManager.setAndSaveWallpaper(wallpaper)

    /**
     * Reads a property, so each call returns the Single that the service manager provides at that
     * moment.
     */
    fun getNotApplicationUsers(): Single<List<ContactModel>> = serviceManager.notAppContactList


    /**
     * The buffer size goes to the service manager, and the result is converted to a Flowable of
     * chat lists.
     */
    fun getFullActiveChats(buffer: Int): Flowable<ArrayList<ChatUI>> =
            serviceManager.getFullActiveChats(buffer).toFlowable()


    fun getUsersFromContactList(): Single<ArrayList<UserUI>> = serviceManager.usersFromContactList

    fun getSearchUser(phone: String): Single<UserUI> = serviceManager.getSearchUser(phone)

    /**
     * Property read rather than a request method; freshness of the time depends on the service
     * manager.
     */
    fun getServerTime() = serviceManager.serverTime

    fun setStatusRead(messageUI: MessageUI) = serviceManager.setStatusRead(messageUI)

    /**
     * Returns Maybe, so it may finish with no message at all.
     */
    fun setAllMessageStatusReadAndSendFirstMessage(chatId: String): Maybe<MessageUI> =
            serviceManager.setAllMessageStatusReadAndSendFirstMessage(chatId)

    fun createChat(createChat: CreateChat): Flowable<ChatUI> = serviceManager.createChat(createChat)

    /**
     * Overload of sendMessage for an already built MessageUI; compress defaults to null when
     * omitted.
     */
    fun sendMessage(message: MessageUI, compress: Boolean? = null) = serviceManager.sendMessage(message, compress)

//endregion

    /////////////////////////////////////
//region UPDATE/SUBSCRIBE METHODS
/////////////////////////////////////
    fun updateWords() = serviceManager.updateWords()

    /**
     * Pairs with updateWords; cancelling is handled by the service manager, which holds any
     * running update.
     */
    fun cancelUpdateWords() = serviceManager.cancelUpdateWords()
    fun subscribeOnWordsUpdate() = serviceManager.subscribeOnWordsUpdate()

    /**
     * Facade name is singular while the delegated method is subscribeOnNewMessages.
     */
    fun subscribeOnNewMessage() = serviceManager.subscribeOnNewMessages()


    fun subscribeOnNewFullChat() = serviceManager.subscribeOnNewFullChat()

    fun subscribeOnConnectionStatus() = serviceManager.subscribeOnConnectionStatus()


    fun subscribeOnUserEvent() = serviceManager.subscribeOnUserEvent()

//endregion

    /////////////////////////////////////
//region MUSIC METHODS
/////////////////////////////////////
    fun updateMusic(musics: ArrayList<MusicModel>, startPos: Int) = musicManager.updateMusic(musics, startPos)

    /**
     * The music methods here only forward to musicManager and hold no playback state.
     */
    fun pauseMusic() = musicManager.pause()
    fun resumeMusic() = musicManager.resume()
    /**
     * The progress value is passed to rewind unchanged; its unit and range are set by the music
     * manager.
     */
    fun rewindMusic(progress: Int) = musicManager.rewind(progress)
    fun subscribeMusicStatus() = musicManager.subscribeMusicStatus()
    /**
     * Reads the music manager's progressSong property on every call.
     */
    fun getSongProgress() = musicManager.progressSong

//endregion

}
