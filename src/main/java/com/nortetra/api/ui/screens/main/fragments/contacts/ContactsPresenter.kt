/*
 * Loads app users and phone-book contacts together, keeps them in lists held by the presenter, and
 * sends copies to the view, filtered while a search query is active. Loading starts on the first
 * view attach. Two subscriptions start with it: one to online events from the data layer, and one
 * to the add-contact dialog's close event, which syncs the phone book and then reloads. Each load
 * replaces users, usersMap and notAppUsers; searchUsers holds the current filter result so
 * updateLastSeen can map a user to its row. While a view is attached, a one-minute timer
 * recomputes online flags and refreshes only the rows whose flag changed; all list changes happen
 * on the main thread.
 */
package com.nortetra.api.ui.screens.main.fragments.contacts

import android.content.Intent
import android.content.res.Resources
import android.net.Uri

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.local.localresourse.models.ContactModel
import com.nortetra.api.data.remote.rabbitmq.models.UserEvent
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.rxbus.events.AddContactsEvent
import com.nortetra.api.ui.screens.main.dialogs.addcontact.AddContactsPresenter
import com.nortetra.api.ui.utils.RxUtil
import com.nortetra.api.ui.utils.Utils
import com.nortetra.api.utils.ChatUtils

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Contacts who use the app (with their online state) followed by phone contacts who don't, with a
 * search over both. GLOBAL, so the lists and the search survive the fragment being re-created.
 */
@InjectViewState
class ContactsPresenter : MvpPresenter<ContactsView>() {

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var globalSetting: GlobalSetting
    @Inject
    lateinit var chatUtils: ChatUtils
    @Inject
    lateinit var rxEventBus: RxEventBus
    @Inject
    lateinit var resources: Resources

    private var contactsDisposable: Disposable? = null
    private var updateContactsDisposable: Disposable? = null
    private var userChatDisposable: Disposable? = null
    private var userOnlineDisposable: Disposable? = null
    private var userStatusUpdaterDisposable: Disposable? = null
    private var addContactsDisposable: Disposable? = null

    /**
     * Every switch of searchMode clears searchString; in search mode an empty query shows both
     * full lists.
     */
    private var searchMode = false
    private var searchString = ""

    /**
     * Holds the same UserUI instances as users, keyed by id, so an online event changes the very
     * object that a list row shows.
     */
    private val usersMap = hashMapOf<String, UserUI>()
    private val users = arrayListOf<UserUI>()
    private val notAppUsers = arrayListOf<ContactModel>()
    /**
     * A field rather than a local because updateLastSeen looks up row positions in it while a
     * query is active.
     */
    private val searchUsers = arrayListOf<UserUI>()
    private val searchNotAppUsers = arrayListOf<ContactModel>()

    init {
        // Throws NullPointerException if the application component has not been built; it runs at
        // construction, so every @Inject field is filled before any lifecycle callback.
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Online events that arrive before getContacts fills usersMap find no entry and are
        // ignored.
        subscribeOnUserOnline()
        subscribeOnAddContacts()
        getContacts()
    }

    override fun attachView(view: ContactsView?) {
        super.attachView(view)
        // The status timer runs only while a view is attached; detachView stops it.
        runStatusUpdater()
        // A re-created fragment starts with a closed search field; the query is put back into it.
        if (searchMode) {
            viewState.enableSearchView(true, searchString)
        }
    }

    override fun detachView(view: ContactsView?) {
        super.detachView(view)
        RxUtil.unsubscribe(userStatusUpdaterDisposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(contactsDisposable)
        RxUtil.unsubscribe(updateContactsDisposable)
        RxUtil.unsubscribe(userChatDisposable)
        RxUtil.unsubscribe(userOnlineDisposable)
        RxUtil.unsubscribe(userStatusUpdaterDisposable)
        RxUtil.unsubscribe(addContactsDisposable)
    }

    /**
     * Syncs the phone book with the server, then reloads both lists.
     */
    fun updateContacts() {
        viewState.showProgress(true)
        // Disposing a sync that is still running makes a second call restart it rather than run
        // twice; on success getContacts takes over the progress indicator.
        RxUtil.unsubscribe(updateContactsDisposable)
        updateContactsDisposable = dataManager.updateContactsInDb()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ getContacts() }, {
                    viewState.showProgress(false)
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    fun getUserChat(contact: UserUI) {
        RxUtil.unsubscribe(userChatDisposable)
        userChatDisposable = dataManager.getOrCreateChatWithUser(contact.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewState.goToSingleChat(it) }, {
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    /**
     * An SMS to the number, with the invitation as its text.
     */
    fun invitePeople(number: String): Intent =
            Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number"))
                    .putExtra("sms_body", resources.getString(R.string.text_invite_message))

    fun setSearchMode(on: Boolean) {
        // Repeating the current mode does nothing, so the typed query is not wiped.
        if (searchMode == on) return
        searchMode = on
        searchString = ""
        viewState.onSearchMode(on)
        // Entering or leaving search shows the whole list until a query is typed.
        showContacts()
    }

    fun searchContact(text: String) {
        // Text typed while search is off is not stored.
        if (!searchMode) return
        searchString = text
        showContacts()
    }

    private fun getContacts() {
        viewState.showProgress(true)
        RxUtil.unsubscribe(contactsDisposable)
        // zip combines the two queries only when both succeed; if either fails, the error handler
        // runs and the previous lists stay as they were. The own profile is dropped, and app users
        // are sorted by shown name (localName, else name, else empty) with case-sensitive String
        // order, so "bob" sorts after "Zed".
        contactsDisposable = Single.zip(dataManager.getUsersFromContactList(), dataManager.getNotApplicationUsers(),
                BiFunction<ArrayList<UserUI>, List<ContactModel>, Pair<List<UserUI>, List<ContactModel>>> { appUsers, phoneContacts ->
                    Pair(appUsers.filter { it.id != globalSetting.profileId }.sortedBy { it.localName ?: it.name ?: "" },
                            phoneContacts.sortedBy { it.name })
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (appUsers, phoneContacts) ->
                    users.clear()
                    usersMap.clear()
                    for (user in appUsers) {
                        // Each user's online flag is computed once here from last-seen against
                        // server time; after that the status timer keeps it current.
                        user.online = Utils.isOnline(user.lastSeen, dataManager.getServerTime())
                        usersMap[user.id] = user
                        users.add(user)
                    }
                    notAppUsers.clear()
                    notAppUsers.addAll(phoneContacts)
                    viewState.showProgress(false)
                    showContacts()
                }, {
                    viewState.showProgress(false)
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    /**
     * Outside search both lists are shown whole. In search a user matches on the shown name, case
     * ignored, or on a part of the phone number; a phone contact on its name or number.
     */
    private fun showContacts() {
        // With search on and an empty query, both full lists and the empty view are shown; a query
        // that matches nothing gives empty lists but never the empty view.
        if (!searchMode || searchString.isEmpty()) {
            viewState.updateContacts(ArrayList(users), ArrayList(notAppUsers))
            viewState.showNoActivityView(users.isEmpty() && notAppUsers.isEmpty())
            return
        }
        // Names are compared lowercased, but phone numbers are checked against the raw query:
        // "Ann" matches "anna", and "+7" matches any number containing "+7".
        val text = searchString.toLowerCase()
        searchUsers.clear()
        users.filterTo(searchUsers) {
            (it.localName ?: it.name ?: "").toLowerCase().contains(text) || it.phone.contains(searchString)
        }
        searchNotAppUsers.clear()
        notAppUsers.filterTo(searchNotAppUsers) {
            it.name.toLowerCase().contains(text) || it.number.contains(searchString)
        }
        viewState.updateContacts(ArrayList(searchUsers), ArrayList(searchNotAppUsers))
        viewState.showNoActivityView(false)
    }

    /**
     * The add-contact dialog closes with event 1; a contact it wrote to the phone book reaches
     * the list through a sync.
     */
    private fun subscribeOnAddContacts() {
        RxUtil.unsubscribe(addContactsDisposable)
        // Only the dialog's close event passes the filter; errors from the bus go to the empty
        // handler.
        addContactsDisposable = rxEventBus.filteredObservable(AddContactsEvent::class.java)
                .filter { it.event == AddContactsPresenter.EVENT_HIDE }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateContacts() }, {})
    }

    private fun subscribeOnUserOnline() {
        RxUtil.unsubscribe(userOnlineDisposable)
        // onBackpressureDrop discards events that arrive while the main thread is behind. The
        // event itself carries no time that is used: lastSeen is set to the current server time on
        // arrival. Ids missing from usersMap, including the own profile, are ignored.
        userOnlineDisposable = dataManager.subscribeOnUserEvent()
                .onBackpressureDrop()
                .filter { it.event == UserEvent.EVENT_ONLINE }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    usersMap[event.id]?.let {
                        it.lastSeen = Date(dataManager.getServerTime())
                        updateLastSeen(it)
                    }
                }, {})
    }

    private fun runStatusUpdater() {
        RxUtil.unsubscribe(userStatusUpdaterDisposable)
        // Online flags age out against server time: the list is checked again a minute after
        // each pass.
        userStatusUpdaterDisposable = Flowable.just(users)
                .observeOn(AndroidSchedulers.mainThread())
                .repeatWhen { it.delay(1, TimeUnit.MINUTES) }
                .filter { users.isNotEmpty() }
                .subscribe { users.forEach { updateLastSeen(it) } }
    }

    private fun updateLastSeen(user: UserUI) {
        val online = user.online
        // A user whose flag stays the same causes no view call.
        user.online = Utils.isOnline(user.lastSeen, dataManager.getServerTime())
        if (online != user.online) {
            // App users come first in the adapter, so a position in the shown list is the row.
            val list = if (searchMode && searchString.isNotEmpty()) searchUsers else users
            // Matching by identity (===) finds the exact instance; a user hidden by the current
            // filter gives -1, and no row is updated.
            val pos = list.indexOfFirst { it === user }
            if (pos != -1) {
                viewState.updateOnlineStatus(pos)
            }
        }
    }
}
