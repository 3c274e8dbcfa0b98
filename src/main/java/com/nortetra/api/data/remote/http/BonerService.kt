/*
 * Declares the main Retrofit API: device registration and SMS auth, contacts, chats with their
 * messages and participants, profiles, word packages, market products and wallet transactions.
 * Each method maps to one HTTP call. A Single delivers one parsed body or an error. Observable
 * methods emit one body and then complete. Many list calls take a QueryMap for their query
 * parameters and return a BoxList wrapper. Market, achievement and wallet calls also take a
 * HeaderMap, so the caller supplies per-request headers.
 */
package com.nortetra.api.data.remote.http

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
import com.nortetra.api.data.remote.http.models.PhoneNumber
import com.nortetra.api.data.remote.http.models.PictureFull
import com.nortetra.api.data.remote.http.models.Product
import com.nortetra.api.data.remote.http.models.ProductPicture
import com.nortetra.api.data.remote.http.models.ProfileBans
import com.nortetra.api.data.remote.http.models.PushToken
import com.nortetra.api.data.remote.http.models.Settings
import com.nortetra.api.data.remote.http.models.Sms
import com.nortetra.api.data.remote.http.models.Theme
import com.nortetra.api.data.remote.http.models.Transaction
import com.nortetra.api.data.remote.http.models.User
import com.nortetra.api.data.remote.http.models.UserCredentials
import com.nortetra.api.data.remote.http.models.Word
import com.nortetra.api.data.remote.http.models.WordBox
import com.nortetra.api.data.remote.http.models.WordPackageRequest
import com.nortetra.api.data.remote.rabbitmq.models.ReceiveMessage
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface BonerService {

    @POST("user/create_device/")
    fun createUser(@Body sms: Sms): Single<UserCredentials>

    /**
     * Each QueryMap entry becomes one query parameter, with values URL-encoded by Retrofit; an
     * empty map adds none.
     */
    @GET("system/country/")
    fun getCountries(@QueryMap options: Map<String, String>): Observable<CountryHolder>

    @GET("system/country/auto/")
    fun getCountry(@QueryMap options: Map<String, String>): Single<Country>

    @POST("auth/send_sms/")
    fun requestSMS(@Body phoneNumber: PhoneNumber): io.reactivex.Observable<Sms>

    /**
     * The Any result type binds no model to the body, so the call serves mainly as a success or
     * error signal.
     */
    @POST("contact/delete_contacts/")
    fun deleteContacts(@Body list: ContactList): Single<Any>

    @POST("contact/import_contacts/")
    fun importNewContact(@Body list: ContactList): Observable<List<Contact>>

    @GET("contact/get_contacts_hash/")
    fun getContactsHash(): Observable<Hash>

    @GET("contact/get_contacts/")
    fun getContacts(@QueryMap options: Map<String, String>): Observable<BoxList<User>>

    @POST("chat/create_chat/")
    fun createChat(@Body chat: CreateChat): Observable<Chat>

    @GET("chat/{id}/get_messages/")
    fun getMessages(@Path("id") chatId: String, @QueryMap options: Map<String, String>): Single<BoxList<ReceiveMessage>>

    /**
     * POST is used so the list of wanted message ids travels in the request body instead of the
     * URL.
     */
    @POST("chat/{id}/get_message_id/")
    fun getParticularMessages(@Path("id") chatId: String, @Body ids: MessageIds): Single<List<ReceiveMessage>>

    @GET("user/profile/{id}/")
    fun getProfile(@Path("id") chatId: String): Single<User>

    @GET("user/profile/search/")
    fun searchUser(@QueryMap options: Map<String, String>): Observable<List<User>>

    @POST("chat/{id}/add_participant/")
    fun addUserToChat(@Path("id") chatId: String, @Body participant: DeleteOrAddParticipant): Single<Any>

    @POST("chat/ban/")
    fun banProfiles(@Body bains: ProfileBans): Single<Any>

    @POST("chat/{id}/delete_message_id/")
    fun deleteMessages(@Path("id") chatId: String, @Body ids: DeleteMessages): Single<DeleteErrorIds>

    @POST("chat/{id}/delete_participant/")
    fun deleteUserFromChat(@Path("id") chatId: String, @Body participant: DeleteOrAddParticipant): Single<Any>

    @GET("chat/get_chat/{id}/")
    fun getChat(@Path("id") chatId: String): Observable<Chat>

    @GET("chat/get_chats/")
    fun getMyChats(@QueryMap options: Map<String, String>): Single<BoxList<Chat>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the other relative paths here.
     */
    @GET("/v1/chat/{id}/get_participants/")
    fun getParticipants(@Path("id") chatId: String, @QueryMap options: Map<String, String>): Observable<BoxList<Participant>>

    @DELETE("chat/exit_chat/{id}/")
    fun deleteChat(@Path("id") chatId: String): Single<Any>

    /**
     * Retrofit skips null parts in a multipart request, so only non-null fields are sent; for
     * example, chatName alone with avatar null sends one part.
     */
    @Multipart
    @PATCH("chat/edit_chat/{id}/")
    fun editGroupChatInfo(
        @Path("id") chatId: String,
        @Part("avatar") avatar: RequestBody?,
        @Part("chatName") chatName: RequestBody?
    ): Observable<Chat>

    /**
     * These three calls share the ChatSettings body type and differ only in the path they post to.
     */
    @POST("chat/{id}/edit_avatar/")
    fun changeGroupChatAvatar(@Path("id") chatId: String, @Body avatar: ChatSettings): Single<Any>

    @POST("chat/{id}/edit_name/")
    fun changeGroupChatName(@Path("id") chatId: String, @Body name: ChatSettings): Single<Any>

    @POST("chat/{id}/settings/")
    fun changeGroupChatSettings(@Path("id") chatId: String, @Body edit: ChatSettings): Single<Any>

    @GET("word/get_picture/")
    fun getPictures(@QueryMap options: Map<String, String>): Single<BoxList<PictureFull>>

    /**
     * The same null-skipping rule applies as in editGroupChatInfo, so only non-null parts reach
     * the server; the birth part is filled from the parameter named date.
     */
    @Multipart
    @PATCH("user/profile/{id}/")
    fun updateProfile(
        @Path("id") id: String,
        @Part("phone") phone: RequestBody?,
        @Part("nickname") nickname: RequestBody?,
        @Part("avatar") avatar: RequestBody?,
        @Part("thought") thought: RequestBody?,
        @Part("gender") gender: RequestBody?,
        @Part("birth") date: RequestBody?
    ): Single<User>

    @POST("push/device/")
    fun updatePushToken(@Body token: PushToken): Single<Any>

    /**
     * Form-encoded body with a single phone field; encoded = false makes Retrofit percent-encode
     * the value, so +123 is sent as %2B123.
     */
    @FormUrlEncoded
    @POST("user/profile/")
    fun updateShareUsers(@Field("phone", encoded = false) number: String): Observable<List<User>>

    @GET("system/init/{version}/ ")
    fun getSetting(@Path("version") version: String): Observable<Settings>

    @GET
    fun getWords(@HeaderMap headerMap: Map<String, String>, @Url pack: String): Observable<List<Word>>

    /**
     * Two overloads: this one posts to the fixed market path with query parameters, while the next
     * posts the same body to a caller-supplied URL with no query map.
     */
    @POST("market/get_package/")
    fun getWordFiles(@QueryMap options: Map<String, String>, @Body pack: WordPackageRequest): Observable<BoxList<WordBox>>

    @POST
    fun getWordFiles(@Url url: String, @Body pack: WordPackageRequest): Observable<BoxList<WordBox>>

    @GET("system/license/")
    fun getLicense(@HeaderMap headerMap: Map<String, String>): Single<License>

    /**
     * HeaderMap entries become request headers and QueryMap entries become query parameters on the
     * same call.
     */
    @GET("achievement/")
    fun getAchievements(
        @QueryMap options: Map<String, String>,
        @HeaderMap headerMap: Map<String, String>
    ): Single<BoxList<Achievement>>

    @GET("market/get_product/")
    fun getProductThemes(
        @QueryMap options: Map<String, String>,
        @HeaderMap headerMap: Map<String, String>
    ): Single<com.nortetra.api.data.remote.http.models.BoxList<Product>>

    /**
     * Int path values are converted with toString, so code 42 yields market/get_product/42/.
     */
    @GET("market/get_product/{code}/")
    fun getThemeProduct(
        @Path("code") code: Int,
        @HeaderMap headerMap: Map<String, String>
    ): Single<Product>

    @GET("market/get_product_by_picture/{id}/")
    fun getThemeProductByPictureId(
        @Path("id") id: Int,
        @HeaderMap headerMap: Map<String, String>
    ): Single<Product>

    @GET("market/get_file/")
    fun getThemeProductItems(
        @QueryMap options: Map<String, String>,
        @HeaderMap headerMap: Map<String, String>
    ): Single<BoxList<ProductPicture>>

    @GET("market/get_item/")
    fun getProductItems(
        @QueryMap options: Map<String, String>,
        @HeaderMap headerMap: Map<String, String>
    ): Single<BoxList<Theme>>

    /**
     * The id fills the middle segment, so id 7 gives market/buy_product/7/buy/.
     */
    @POST("market/buy_product/{id}/buy/")
    fun buyProduct(
        @Path("id") id: String,
        @Body body: BuyProduct
    ): Single<Any>

    @PATCH("market/edit_order/{id}/")
    fun editProduct(
        @Path("id") id: String,
        @Body body: EditProduct
    ): Single<Any>

    @GET("market/get_my_product_hash/")
    fun getMyProductHash(): Single<Hash>

    @GET("market/get_my_product/")
    fun getMyProducts(
        @QueryMap options: Map<String, String>,
        @HeaderMap headerMap: Map<String, String>
    ): Single<BoxList<Product>>

    /**
     * Has the same QueryMap plus HeaderMap shape as the market list calls and returns transactions
     * inside a BoxList.
     */
    @GET("wallet/transaction/")
    fun getTransactions(
        @QueryMap options: Map<String, String>,
        @HeaderMap headerMap: Map<String, String>
    ): Single<BoxList<Transaction>>

    companion object {
        // Absolute URL held as a constant; its trailing slash is required by Retrofit for a base
        // URL, so relative paths such as files/ resolve beneath it.
        const val BASE_UPLOAD_URL = "http://203.0.113.1:8080/"
    }
}
