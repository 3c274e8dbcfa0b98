/*
 * Wraps each BonerService call in a method that builds the extra arguments the service needs:
 * query maps from limit and skip, an Accept-Language header map, plain-text multipart parts, and
 * request bodies made from the caller's values. globalSetting is read when each call is made, not
 * when the helper is built. Two of its values are used: currentLanguage for the localised lists,
 * and profileId, which updateProfile needs to be non-null or it throws before any request is sent.
 * The private helpers paging, languageHeader and textPart each return a new value on every call,
 * so a caller can add entries to the map it gets without affecting other requests.
 */
package com.nortetra.api.data.remote.http

import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.http.models.Achievement
import com.nortetra.api.data.remote.http.models.BoxList
import com.nortetra.api.data.remote.http.models.BuyProduct
import com.nortetra.api.data.remote.http.models.Chat
import com.nortetra.api.data.remote.http.models.ChatSettings
import com.nortetra.api.data.remote.http.models.Contact
import com.nortetra.api.data.remote.http.models.ContactList
import com.nortetra.api.data.remote.http.models.Country
import com.nortetra.api.data.remote.http.models.CountryHolder
import com.nortetra.api.data.remote.http.models.CreateChat
import com.nortetra.api.data.remote.http.models.DeleteErrorIds
import com.nortetra.api.data.remote.http.models.DeleteMessages
import com.nortetra.api.data.remote.http.models.DeleteOrAddParticipant
import com.nortetra.api.data.remote.http.models.EditProduct
import com.nortetra.api.data.remote.http.models.Hash
import com.nortetra.api.data.remote.http.models.License
import com.nortetra.api.data.remote.http.models.MessageIds
import com.nortetra.api.data.remote.http.models.Participant
import com.nortetra.api.data.remote.http.models.ParticipantType
import com.nortetra.api.data.remote.http.models.PhoneNumber
import com.nortetra.api.data.remote.http.models.PictureFull
import com.nortetra.api.data.remote.http.models.Product
import com.nortetra.api.data.remote.http.models.ProductPicture
import com.nortetra.api.data.remote.http.models.ProfileBans
import com.nortetra.api.data.remote.http.models.PushToken
import com.nortetra.api.data.remote.http.models.Settings
import com.nortetra.api.data.remote.http.models.SimpleProfileModel
import com.nortetra.api.data.remote.http.models.Sms
import com.nortetra.api.data.remote.http.models.Theme
import com.nortetra.api.data.remote.http.models.Transaction
import com.nortetra.api.data.remote.http.models.UpdateUser
import com.nortetra.api.data.remote.http.models.User
import com.nortetra.api.data.remote.http.models.UserCredentials
import com.nortetra.api.data.remote.http.models.Word
import com.nortetra.api.data.remote.http.models.WordBox
import com.nortetra.api.data.remote.http.models.WordPackageRequest
import com.nortetra.api.data.remote.rabbitmq.models.ReceiveMessage
import com.nortetra.api.injection.module.HttpModule
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Fills in what BonerService leaves to its caller: paging options (limit/offset), the language
 * header of the localised lists, and the multipart text parts. Each member returns the Retrofit
 * stream as it is, so an HTTP error reaches the subscriber as a retrofit2.HttpException whose
 * code() the caller reads (buyProduct: 471 already bought, 472 not enough money, 473 price
 * changed).
 */
class HttpHelper(private val bonerService: BonerService,
                 private val gson: Gson,
                 private val globalSetting: GlobalSetting) {

    /**
     * The keys below are sent as given, as query names or header names.
     */
    companion object {
        /**
         * paging fills LIMIT and OFFSET together, but getMessages sends LIMIT alone and uses a
         * local-id bound in place of OFFSET.
         */
        const val LIMIT = "limit"
        const val OFFSET = "offset"
        const val PHONE = "phone"
        /**
         * Only getThemeProductItems adds this key, on top of the paging pair.
         */
        const val PRODUCT_CODE = "product_code"
        /**
         * getMessages sends only one of these two bounds per request, picked by its previous flag.
         */
        const val LOCAL_ID_GREATER = "chat_local_id__gt"
        const val LOCAL_ID_LESS = "chat_local_id__lt"
        /**
         * getLicense sets this header from its argument, while languageHeader sets it from
         * globalSetting.currentLanguage.
         */
        const val LANGUAGE_HEADER = "Accept-Language"
    }

    ///////////////
    // SYSTEM
    ///////////////
    fun getLicense(languageCode: String): Single<License> =
            bonerService.getLicense(hashMapOf(LANGUAGE_HEADER to languageCode))

    /**
     * An empty map is passed, so the request has no extra entries for that argument.
     */
    fun getCountry(): Single<Country> = bonerService.getCountry(HashMap())

    /**
     * The parameters come as skip then count, but paging takes limit first, so getCountries(20,
     * 10) sends limit=10 and offset=20.
     */
    fun getCountries(skip: Int, count: Int): Observable<CountryHolder> =
            bonerService.getCountries(paging(count, skip))

    fun getSetting(version: String): Observable<Settings> = bonerService.getSetting(version)

    ///////////////
    // ACCOUNT
    ///////////////
    fun requestSMS(phone: PhoneNumber): Observable<Sms> = bonerService.requestSMS(phone)

    fun createUser(sms: Sms): Single<UserCredentials> = bonerService.createUser(sms)

    fun getProfile(profileId: String): Single<User> = bonerService.getProfile(profileId)

    /**
     * The phone string becomes the only query entry, under the key "phone".
     */
    fun searchUser(phone: String): Observable<List<User>> =
            bonerService.searchUser(hashMapOf(PHONE to phone))

    /**
     * Changes the signed-in user's profile; a null field (and a null avatarUrl) is left as it is.
     * Gender and birth date go out in the same form Gson gives them in JSON bodies.
     */
    fun updateProfile(user: UpdateUser, avatarUrl: String?): Single<User> =
            bonerService.updateProfile(
                    globalSetting.profileId!!,
                    textPart(user.phone),
                    textPart(user.name),
                    textPart(avatarUrl),
                    textPart(user.thought),
                    textPart(user.gender?.let { gson.toJsonTree(it).asString }),
                    textPart(user.birthDate?.let { gson.toJsonTree(it).asString })
            )

    fun updatePushToken(token: PushToken): Single<Any> = bonerService.updatePushToken(token)

    fun updateShareUsers(number: String): Observable<List<User>> = bonerService.updateShareUsers(number)

    /**
     * The single profileId goes into a one-element list of SimpleProfileModel, and ban is passed
     * on unchanged in ProfileBans.
     */
    fun blockUser(ban: Boolean, profileId: String): Single<Any> =
            bonerService.banProfiles(ProfileBans(ban, listOf(SimpleProfileModel(profileId))))

    ///////////////
    // CONTACTS
    ///////////////
    fun getContactsHash(): Observable<Hash> = bonerService.getContactsHash()

    /**
     * Here the arguments are in the same order as paging's, so getContacts(50, 100) sends limit=50
     * and offset=100.
     */
    fun getContacts(limit: Int, skip: Int): Observable<BoxList<User>> =
            bonerService.getContacts(paging(limit, skip))

    fun importContacts(list: ContactList): Observable<List<Contact>> = bonerService.importNewContact(list)

    fun deleteContacts(list: ContactList): Single<Any> = bonerService.deleteContacts(list)

    ///////////////
    // CHATS
    ///////////////
    fun createChat(createChat: CreateChat): Observable<Chat> = bonerService.createChat(createChat)

    fun getChat(chatId: String): Observable<Chat> = bonerService.getChat(chatId)

    /**
     * paging gets the same limit and skip order as getContacts, but the result is a Single and not
     * an Observable.
     */
    fun getMyChats(limit: Int, skip: Int): Single<BoxList<Chat>> = bonerService.getMyChats(paging(limit, skip))

    fun getParticipants(chatId: String, limit: Int, skip: Int): Observable<BoxList<Participant>> =
            bonerService.getParticipants(chatId, paging(limit, skip))

    /**
     * Adding sends the participant type in the body along with the profile id.
     */
    fun addParticipant(chatId: String, profileId: String, participantType: ParticipantType): Single<Any> =
            bonerService.addUserToChat(chatId, DeleteOrAddParticipant(profileId, participantType))

    /**
     * Deleting builds DeleteOrAddParticipant from the profile id alone.
     */
    fun deleteParticipant(chatId: String, profileId: String): Single<Any> =
            bonerService.deleteUserFromChat(chatId, DeleteOrAddParticipant(profileId))

    /**
     * Leaves the chat (and drops it from the user's list).
     */
    fun deleteChat(chatId: String): Single<Any> = bonerService.deleteChat(chatId)

    /**
     * A null url or chatName gives a null part, which textPart leaves out of the body, so only the
     * given field is sent.
     */
    fun editGroupChatInfo(chatId: String, url: String?, chatName: String?): Observable<Chat> =
            bonerService.editGroupChatInfo(chatId, textPart(url), textPart(chatName))

    /**
     * settings.chatId is sent both as the call's chat argument and inside the settings body.
     */
    fun changeGroupChatAvatar(settings: ChatSettings): Single<Any> =
            bonerService.changeGroupChatAvatar(settings.chatId, settings)

    /**
     * This works like changeGroupChatAvatar: the same ChatSettings object gives the chat id and
     * the body.
     */
    fun changeGroupChatName(settings: ChatSettings): Single<Any> =
            bonerService.changeGroupChatName(settings.chatId, settings)

    /**
     * mute, pin and is_may_spammer; the fields left null are not changed.
     */
    fun changeChatSettings(settings: ChatSettings): Single<Any> =
            bonerService.changeGroupChatSettings(settings.chatId, settings)

    ///////////////
    // MESSAGES
    ///////////////
    /**
     * Up to count messages of the chat after startLocalId, or before it when previous is set
     * (startLocalId itself excluded).
     */
    fun getMessages(chatId: String, count: Int, startLocalId: Long, previous: Boolean): Single<BoxList<ReceiveMessage>> =
            bonerService.getMessages(chatId, hashMapOf(
                    LIMIT to count.toString(),
                    (if (previous) LOCAL_ID_LESS else LOCAL_ID_GREATER) to startLocalId.toString()))

    /**
     * The local ids are wrapped in a MessageIds body. Unlike getMessages, no limit or bound is
     * sent.
     */
    fun getParticularMessages(chatId: String, localIds: List<Long>): Single<List<ReceiveMessage>> =
            bonerService.getParticularMessages(chatId, MessageIds(localIds))

    /**
     * chatId goes both as the call argument and inside DeleteMessages, and the DeleteErrorIds
     * answer is passed on unchanged.
     */
    fun deleteMessages(chatId: String, localIds: List<Long>, deleteEverywhere: Boolean): Single<DeleteErrorIds> =
            bonerService.deleteMessages(chatId, DeleteMessages(chatId, deleteEverywhere, localIds))

    ///////////////
    // WORDS
    ///////////////
    fun getPictures(): Single<BoxList<PictureFull>> = bonerService.getPictures(HashMap())

    /**
     * The paging map and the WordPackageRequest body are both passed on to getWordFiles.
     */
    fun getWordFiles(limit: Int, skip: Int, request: WordPackageRequest): Observable<BoxList<WordBox>> =
            bonerService.getWordFiles(paging(limit, skip), request)

    /**
     * A word pack may lie on another host, so it is fetched without the access token.
     */
    fun getWords(url: String): Observable<List<Word>> =
            bonerService.getWords(hashMapOf(HttpModule.GOOGLE_BEARER to "true"), url)

    /**
     * The service's getProductItems gets the paging pair and the current language header, and the
     * result is typed as a list of Theme.
     */
    fun getThemeItems(limit: Int, skip: Int): Single<BoxList<Theme>> =
            bonerService.getProductItems(paging(limit, skip), languageHeader())

    ///////////////
    // MARKET
    ///////////////
    fun getProductThemes(limit: Int, skip: Int): Single<BoxList<Product>> =
            bonerService.getProductThemes(paging(limit, skip), languageHeader())

    /**
     * The product code is passed as is, and the header is the current language from globalSetting.
     */
    fun getThemeProduct(productCode: Int): Single<Product> =
            bonerService.getThemeProduct(productCode, languageHeader())

    /**
     * This looks up a product by a picture id, with the same language header as getThemeProduct.
     */
    fun getThemeProductByPictureId(pictId: Int): Single<Product> =
            bonerService.getThemeProductByPictureId(pictId, languageHeader())

    /**
     * apply adds to the new map that paging returns, so getThemeProductItems(20, 0, 5) sends
     * limit=20, offset=0 and product_code=5.
     */
    fun getThemeProductItems(limit: Int, skip: Int, productCode: Int): Single<BoxList<ProductPicture>> =
            bonerService.getThemeProductItems(
                    paging(limit, skip).apply { put(PRODUCT_CODE, productCode.toString()) },
                    languageHeader())

    /**
     * This sends no arguments, and the Hash is passed on unchanged.
     */
    fun getMyProductHash(): Single<Hash> = bonerService.getMyProductHash()

    /**
     * This is the same paging and language header as getProductThemes, but for the user's own
     * products.
     */
    fun getMyProducts(limit: Int, skip: Int): Single<BoxList<Product>> =
            bonerService.getMyProducts(paging(limit, skip), languageHeader())

    /**
     * The price the caller expects to pay goes in the BuyProduct body next to the product id.
     */
    fun buyProduct(productId: String, price: Int): Single<Any> =
            bonerService.buyProduct(productId, BuyProduct(price))

    /**
     * edit.productId picks the product, and the whole EditProduct object is sent as the body.
     */
    fun editMyProductState(edit: EditProduct): Single<Any> = bonerService.editProduct(edit.productId, edit)

    ///////////////
    // WALLET
    ///////////////
    fun getAchievements(limit: Int, skip: Int): Single<BoxList<Achievement>> =
            bonerService.getAchievements(paging(limit, skip), languageHeader())

    /**
     * This sends the paging pair plus the current language header, like getAchievements.
     */
    fun getTransactions(limit: Int, skip: Int): Single<BoxList<Transaction>> =
            bonerService.getTransactions(paging(limit, skip), languageHeader())

    //util
    private fun paging(limit: Int, skip: Int) = hashMapOf(LIMIT to limit.toString(), OFFSET to skip.toString())

    /**
     * currentLanguage is read on each call, so a change in globalSetting applies to the next
     * localised request without rebuilding this helper.
     */
    private fun languageHeader() = hashMapOf(LANGUAGE_HEADER to globalSetting.currentLanguage)

    /**
     * Retrofit leaves a null part out of the multipart body.
     */
    private fun textPart(value: String?): RequestBody? =
            value?.let { RequestBody.create(MediaType.parse("text/plain"), it) }
}
