package com.nortetra.api.data.remote.services

import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.local.db.DbHelper
import com.nortetra.api.data.local.localresourse.LocalResourceHelper
import com.nortetra.api.data.local.localresourse.models.ContactModel
import com.nortetra.api.data.remote.http.HttpHelper
import com.nortetra.api.data.remote.http.models.Contact
import com.nortetra.api.data.remote.http.models.ContactList
import com.nortetra.api.data.remote.http.models.User
import com.nortetra.api.data.remote.rabbitmq.RabbitReceiveService
import com.nortetra.api.data.remote.rabbitmq.models.UserEvent
import com.nortetra.api.data.ui.models.UserUI

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor

import java.security.MessageDigest
import java.util.Date
import java.util.TreeMap

/**
 * The phone book and the users in it. A sync stores the phone book, sends it to the server when
 * the server's copy differs (compared by hash, see [phoneBookHash]) and stores the app's users the
 * server finds in it as the contacts. Users' events from the broker (online, new avatar or name)
 * update the stored users and go on to [subscribeOnUserEvent].
 */
class ContactsService(val globalSetting: GlobalSetting,
                      val httpHelper: HttpHelper,
                      val systemService: SystemService,
                      val localResourceHelper: LocalResourceHelper,
                      val dbHelper: DbHelper,
                      val rabbitReceiveService: RabbitReceiveService) : RabbitReceiveService.OnUserOnline {

    private val userEvents = PublishProcessor.create<UserEvent>().toSerialized()

    init {
        rabbitReceiveService.onUserOnline = this
    }

    fun subscribeOnUserEvent(): Flowable<UserEvent> = userEvents

    /**
     * Online: the user was seen now (server time). A new avatar or name: the profile is fetched
     * again. The event goes on either way.
     */
    override fun onUserEvent(event: UserEvent) {
        val update = if (event.event == UserEvent.EVENT_ONLINE) {
            dbHelper.searchUserById(event.id)
                    .flatMapSingleElement { dbHelper.saveUsers(listOf(seenNow(it))) }
                    .ignoreElement()
        } else {
            httpHelper.getProfile(event.id).flatMap { dbHelper.saveUsers(listOf(it)) }.ignoreElement()
        }
        update.subscribe({ userEvents.onNext(event) }, { userEvents.onNext(event) })
    }

    private fun seenNow(user: UserUI) = User(id = user.id, phone = user.phone, avatar = user.avatarUrl,
            name = user.name, lastSeen = Date(systemService.serverTime), thought = user.thought)

    /////////////////////////////////////
//region PHONE BOOK
/////////////////////////////////////

    /**
     * Reads the phone book, stores it, brings the server's copy in step when the hashes differ
     * (replacing it, or clearing it when the phone book is empty), then stores the whole contact
     * list the server gives.
     */
    fun updateContactsInDb(): Completable =
            localResourceHelper.getContacts(CONTACTS_BUFFER)
                    .collectInto(ArrayList<ContactModel>()) { all, part -> all.addAll(part) }
                    .flatMap { phoneBook -> dbHelper.saveContacts(phoneBook).map { phoneBook } }
                    .flatMapCompletable { syncPhoneBook(it) }
                    .andThen(Single.defer { loadContactUsers(ArrayList()) })
                    .flatMap { dbHelper.saveContactUsers(it) }
                    .ignoreElement()

    private fun syncPhoneBook(phoneBook: List<ContactModel>): Completable {
        // The server keeps one name per number, the last one sent
        val contacts = TreeMap<String, String>()
        phoneBook.forEach { contacts[it.number] = it.name }
        val hash = phoneBookHash(contacts)
        return httpHelper.getContactsHash().firstOrError()
                .flatMapCompletable { server ->
                    when {
                        server.hash == hash -> Completable.complete()
                        contacts.isEmpty() -> httpHelper.deleteContacts(ContactList(true, emptyList())).ignoreElement()
                        else -> httpHelper.importContacts(ContactList(true, contacts.map { Contact(it.key, it.value) }))
                                .firstOrError()
                                .flatMapCompletable { imported ->
                                    dbHelper.setContactsImported(imported.filter { it.imported }.map { it.phone })
                                }
                    }
                }
                .doOnComplete { hash?.let { globalSetting.savePhoneBookHash(it) } }
    }

    /**
     * As the server makes it: sha256 (hex, lower case) of number + name over the contacts in
     * number order; null for an empty phone book.
     */
    private fun phoneBookHash(contacts: TreeMap<String, String>): String? {
        if (contacts.isEmpty()) {
            return null
        }
        val text = StringBuilder()
        contacts.forEach { (phone, name) -> text.append(phone).append(name) }
        return MessageDigest.getInstance("SHA-256").digest(text.toString().toByteArray(Charsets.UTF_8))
                .joinToString("") { String.format("%02x", it) }
    }

    private fun loadContactUsers(users: ArrayList<User>): Single<List<User>> =
            httpHelper.getContacts(CONTACTS_BUFFER, users.size).firstOrError().flatMap { box ->
                users.addAll(box.list)
                if (box.list.isEmpty() || users.size >= box.count) Single.just<List<User>>(users) else loadContactUsers(users)
            }

//endregion

    val notAppContactList: Single<List<ContactModel>>
        get() = dbHelper.getNotAppContacts()

    val usersFromContactList: Single<ArrayList<UserUI>>
        get() = dbHelper.getContactUsers()

    /**
     * The app's user with this number, stored; an error when there is none.
     */
    fun getSearchUser(phone: String): Single<UserUI> =
            httpHelper.searchUser(phone).firstOrError()
                    .map { it.first() }
                    .flatMap { dbHelper.saveUsers(listOf(it)) }
                    .map { it.first() }

    companion object {
        private const val CONTACTS_BUFFER = 100
    }
}
