/*
 * Builds the list for starting a conversation from contacts held in memory. getContacts loads the
 * contacts, sorts them by shown name, marks who is online by server time and stores them.
 * showItems then turns them, with the search state, into the rows sent to the view. A status
 * updater runs only while a view is attached: once a minute it rechecks each contact's online flag
 * and redraws only the rows that changed. updateContacts refreshes the stored contacts before
 * reloading them. Each request cancels its own previous subscription, and onDestroy cancels them
 * all.
 */
package com.nortetra.api.ui.screens.main.fragments.newmessage

import android.content.res.Resources

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.SettingUI
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.ui.utils.RxUtil
import com.nortetra.api.ui.utils.Utils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * The "new message" list: a row that starts a group chat, then the contacts who use the app, by
 * name. Tapping a contact opens (or creates) the one-to-one chat with them.
 */
@InjectViewState
class NewMessagePresenter : MvpPresenter<NewMessageView>() {

    companion object {
        /**
         * SettingUI.type of the group chat row; NewMessageFragment.onChatTypeClick opens the group
         * screen for it.
         */
        const val CHAT_TYPE_GROUP = 1
    }

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var resources: Resources

    /**
     * Each one is replaced on every new request. Only the status updater is also stopped on
     * detach.
     */
    private var contactsDisposable: Disposable? = null
    private var updateContactsDisposable: Disposable? = null
    private var userChatDisposable: Disposable? = null
    private var userStatusUpdaterDisposable: Disposable? = null

    private var searchMode = false
    private var searchString = ""

    /**
     * The same UserUI objects are wrapped in items, which lets updateLastSeen find a user's row by
     * identity.
     */
    private val contacts = arrayListOf<UserUI>()
    /**
     * The rows exactly as last sent, so an index here is a row position in the view.
     */
    private val items = arrayListOf<BaseAdapterItem>()

    init {
        // Injection runs in the constructor; applicationComponent must already exist or !! throws.
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getContacts()
    }

    override fun attachView(view: NewMessageView?) {
        super.attachView(view)
        // The updater is restarted on every attach, because detachView stops it.
        runStatusUpdater()
    }

    override fun detachView(view: NewMessageView?) {
        super.detachView(view)
        RxUtil.unsubscribe(userStatusUpdaterDisposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(contactsDisposable)
        RxUtil.unsubscribe(updateContactsDisposable)
        RxUtil.unsubscribe(userChatDisposable)
        RxUtil.unsubscribe(userStatusUpdaterDisposable)
    }

    /**
     * On success getContacts shows progress again and hides it when done. On failure progress is
     * hidden here and an error is shown.
     */
    fun updateContacts() {
        viewState.showProgress(true)
        RxUtil.unsubscribe(updateContactsDisposable)
        updateContactsDisposable = dataManager.updateContactsInDb()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ getContacts() }, {
                    viewState.showProgress(false)
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    fun getUserChat(userUI: UserUI) {
        RxUtil.unsubscribe(userChatDisposable)
        // Cancelling first means that only the last tapped contact's chat is delivered.
        userChatDisposable = dataManager.getOrCreateChatWithUser(userUI.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewState.getSingleChat(it) }, {
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    fun setSearchMode(on: Boolean) {
        // Repeating the current mode does nothing, so the search text is not wiped.
        if (searchMode == on) return
        searchMode = on
        // Entering or leaving search clears the text, so entering shows every contact.
        searchString = ""
        viewState.onSearchMode(on)
        showItems()
    }

    fun searchContact(text: String) {
        if (!searchMode) return
        searchString = text
        showItems()
    }

    private fun getContacts() {
        viewState.showProgress(true)
        RxUtil.unsubscribe(contactsDisposable)
        contactsDisposable = dataManager.getUsersFromContactList()
                .map { list -> list.sortedBy { it.localName ?: it.name ?: "" } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    contacts.clear()
                    // The online flag compares lastSeen with server time, not the device clock.
                    for (user in list) {
                        user.online = Utils.isOnline(user.lastSeen, dataManager.getServerTime())
                        contacts.add(user)
                    }
                    viewState.showProgress(false)
                    showItems()
                }, {
                    viewState.showProgress(false)
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    /**
     * The group chat row leads the list outside search. In search a contact matches on the shown
     * name, case ignored, or on a part of the phone number.
     */
    private fun showItems() {
        // Rebuilt from scratch on every call.
        items.clear()
        // Search mode with empty text filters nothing but still drops the group row, so every
        // contact is shown alone.
        val searching = searchMode && searchString.isNotEmpty()
        if (!searchMode) {
            val groupChat = SettingUI(CHAT_TYPE_GROUP, resources.getString(R.string.text_create_chat), false, false, "")
            groupChat.iconId = R.drawable.ic_group_chat
            items.add(BaseAdapterItem(groupChat, resources.getInteger(R.integer.item_choice_chat_type)))
        }
        val text = searchString.toLowerCase()
        // Names are matched in lower case and phones with the text as typed. For example, "an"
        // matches "Anna" and "Dan", and "55" matches any phone containing 55.
        contacts.filter {
            !searching || (it.localName ?: it.name ?: "").toLowerCase().contains(text) || it.phone.contains(searchString)
        }.mapTo(items) { BaseAdapterItem(it, resources.getInteger(R.integer.item_contact)) }
        // A copy is sent, so later rebuilds of items do not change the list the view holds.
        viewState.updateContacts(ArrayList(items))
    }

    private fun runStatusUpdater() {
        RxUtil.unsubscribe(userStatusUpdaterDisposable)
        // just emits the same contacts list. repeatWhen resubscribes one minute after each
        // completion, so the check runs at once and then every minute. The work runs on the main
        // thread, like the loading code that fills contacts.
        userStatusUpdaterDisposable = Flowable.just(contacts)
                .observeOn(AndroidSchedulers.mainThread())
                .repeatWhen { it.delay(1, TimeUnit.MINUTES) }
                .filter { contacts.isNotEmpty() }
                .subscribe { contacts.forEach { updateLastSeen(it) } }
    }

    /**
     * Recomputes one contact's online flag and notifies the view only when it has changed.
     */
    private fun updateLastSeen(user: UserUI) {
        val online = user.online
        user.online = Utils.isOnline(user.lastSeen, dataManager.getServerTime())
        if (online != user.online) {
            // The row is the user's position among the items shown, group chat row included.
            val pos = items.indexOfFirst { it.item === user }
            // A contact hidden by search has no row, so nothing is redrawn for it.
            if (pos != -1) {
                viewState.updateOnlineStatus(pos)
            }
        }
    }
}
