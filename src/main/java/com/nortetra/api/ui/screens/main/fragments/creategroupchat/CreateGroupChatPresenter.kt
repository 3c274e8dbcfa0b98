/*
 * Drives a screen for creating a group chat: it loads the contact list, lets the user search it,
 * check members and set a name or avatar, then sends one creation request. Contacts pass from
 * DataManager through getContacts into an id-keyed map and an ordered list. The search filters
 * that list into a second list, and checked users go into a set and a preview list. Online flags
 * are kept current by a one-minute timer and by online events. Each async job holds its own
 * Disposable, which is replaced before it resubscribes and released in onDestroy.
 */
package com.nortetra.api.ui.screens.main.fragments.creategroupchat

import android.content.res.Resources

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.http.models.ChatType
import com.nortetra.api.data.remote.http.models.CreateChat
import com.nortetra.api.data.remote.rabbitmq.models.UserEvent
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.ui.utils.RxUtil
import com.nortetra.api.ui.utils.Utils

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

@InjectViewState
class CreateGroupChatPresenter : MvpPresenter<CreateGroupChatView>() {

    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var globalSetting: GlobalSetting
    @Inject
    lateinit var resources: Resources


    private var avatarUrl: String? = null
    private var contactsDisposable: Disposable? = null
    private var userOnlineDisposable: Disposable? = null
    private var userStatusUpdaterDisposable: Disposable? = null
    private var getUserChatDisposable: Disposable? = null
    private var createChatDisposable: Disposable? = null
    private var updateUserDisposable: Disposable? = null

    private var searchMode: Boolean = false
    private var searchString: String? = null


    private val contactsMap = hashMapOf<String, UserUI>()
    private val contacts = arrayListOf<UserUI>()
    private val searchContacts = arrayListOf<UserUI>()
    private val snackContacts = arrayListOf<UserUI>()
    // checked users
    private val checkedSet = hashSetOf<UserUI>()

    init {
        // Injection happens at construction, so the lateinit fields are set before any lifecycle
        // callback uses them.
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The timer and the event stream start before the first load. Ticks that arrive while
        // contacts is still empty are filtered out.
        runStatusUpdater()
        subscribeOnUserOnline()
        viewState.firstAttach()
        getContacts()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(contactsDisposable)
        RxUtil.unsubscribe(userOnlineDisposable)
        RxUtil.unsubscribe(userStatusUpdaterDisposable)
        RxUtil.unsubscribe(getUserChatDisposable)
        RxUtil.unsubscribe(createChatDisposable)
        RxUtil.unsubscribe(updateUserDisposable)
    }


    fun onPhotoSelected(path: String) {
        viewState.onPhotoSelected(path)
    }

    /**
     * Only takes effect until updPhoto stores an avatarUrl. After that the letter avatar is never
     * changed again. The placeholder icon shows only while the nickname is empty.
     */
    fun tryToUpdateSymbolAvatar(nickname: String) {
        if (avatarUrl == null) {
            viewState.tryToChangeSymbolAvatar(nickname)
            viewState.setVisibleAvatarIcon(nickname.isEmpty())
        }
    }

    fun setSearchMode(on: Boolean) {
        // Repeating the current mode does nothing, so the lists are not reset and the query is not
        // lost.
        if (searchMode == on) return
        searchMode = on
        searchString = null
        searchContacts.clear()
        if (!on) {
            viewState.updateContacts(contacts)
        } else {
            searchContacts.addAll(contacts)
            viewState.updateContacts(searchContacts)
        }
        viewState.setSearchMode(searchMode)

        // Any contacts refresh still in flight is cancelled and its progress indicator is hidden
        // whenever the mode changes.
        RxUtil.unsubscribe(updateUserDisposable)
        viewState.showProgress(false)
    }

    fun searchContact(text: String) {
        if (!searchMode) return
        searchString = text
        if (text.isEmpty()) {
            searchContacts.clear()
            searchContacts.addAll(contacts)
            viewState.updateContacts(searchContacts)
            return
        }
        searchContacts.clear()
        for (user in contacts) {
            // The name check ignores case and falls back from localName to name to an empty
            // string. The phone check is a plain substring test, so "an" matches localName "Anna"
            // and "+7" matches a phone starting "+7".
            if ((user.localName ?: user.name ?: "").toLowerCase().contains(text.toLowerCase()) ||
                    user.phone.contains(text)) {
                searchContacts.add(user)
            }
        }
        viewState.updateContacts(searchContacts)
    }

    fun createChat(name: String) {
        // checkedSet is never null, so this is only an emptiness check.
        if (checkedSet.isNullOrEmpty()) {
            viewState.onError(resources.getString(R.string.err_create_chat_without_members))
            return
        }
        var n = name
        // A name that is blank after trimming gets the default name. A non-blank name is sent
        // exactly as typed, untrimmed.
        if (n.trim().isEmpty()) {
            n = resources.getString(R.string.text_default_group_chat_name)
        }
        viewState.onCreateChat(true, resources.getString(R.string.text_creating_chat))

        val userIds = arrayListOf<String>()
        // The id order follows the HashSet's iteration order, not the order in which the users
        // were checked.
        for (user in checkedSet) {
            userIds.add(user.id)
        }

        val createChat = CreateChat(userIds, ChatType.GROUP, avatarUrl, n)
        // Any earlier creation request is disposed, so only the latest result reaches the view.
        RxUtil.unsubscribe(createChatDisposable)
        createChatDisposable = dataManager.createChat(createChat)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    viewState.onCreateChat(false, null)
                    viewState.chatCreated(it)
                }, {
                    viewState.onCreateChat(false, null)
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }


    fun checkedUser(user: UserUI) {
        user.checked = !user.checked

        // snackContacts keeps users in the order they were checked for the preview strip, and
        // checkedSet supplies the ids for createChat. Lookups use reference identity, which works
        // because getContacts reuses one object per id.
        if (!user.checked) {
            val i = snackContacts.indexOfFirst { it === user }
            if (i != -1) {
                snackContacts.removeAt(i)
            }
            checkedSet.remove(user)
        } else {
            snackContacts.add(user)
            checkedSet.add(user)
        }
        // The row is looked up in whichever list is on screen. A checked user hidden by the
        // current filter gets no row refresh.
        val list = if (!searchMode) contacts else searchContacts
        val pos = list.indexOfFirst { it === user }
        if (pos != -1) {
            viewState.updateSelectedItem(pos)
        }
        viewState.updatePreviewUserItems(snackContacts)
    }

    fun updPhoto(url: String) {
        avatarUrl = url
        viewState.updPhoto(url)
        viewState.setVisibleAvatarIcon(false)
    }

    fun updateContacts() {
        viewState.showProgress(true)
        RxUtil.unsubscribe(updateUserDisposable)
        // On success the progress indicator stays on, because getContacts turns it off when the
        // reload ends.
        updateUserDisposable = dataManager.updateContactsInDb()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ getContacts() }, { viewState.onError(resources.getString(R.string.err_error)); viewState.showProgress(false) })
    }

    private fun getContacts() {
        viewState.showProgress(true)
        RxUtil.unsubscribe(contactsDisposable)
        contactsDisposable = dataManager.getUsersFromContactList()
                .map { list ->
                    if (list.size > 1) {
                        // sortBy sorts the list in place. The list comes out of the map step
                        // already ordered and is filtered into contacts on the main thread.
                        list.sortBy { it.localName ?: it.name ?: "" }
                    }
                    list
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    contacts.clear()
                    for (it in list) {
                        // не показываем себя
                        if (it.id != globalSetting.profileId) {
                            it.online = Utils.isOnline(it.lastSeen, dataManager.getServerTime())
                            // An id seen before keeps its earlier object. Its lastSeen, online and
                            // names are refreshed from the new copy, which is then dropped.
                            val user = contactsMap[it.id]
                            // Reusing the stored object keeps its checked flag and identity across
                            // reloads, so checkedSet and snackContacts still point at the shown
                            // rows. contactsMap never drops ids that leave the contact list.
                            if (user != null) {
                                user.lastSeen = it.lastSeen
                                user.online = it.online
                                user.name = it.name
                                user.localName = it.localName
                                contacts.add(user)
                            } else {
                                contactsMap[it.id] = it
                                contacts.add(it)
                            }
                        }
                    }
                    viewState.showProgress(false)
                    // A reload during search reruns the current query on the fresh contacts
                    // instead of showing the full list.
                    if (searchMode) {
                        searchContact(searchString ?: "")
                    } else {
                        viewState.updateContacts(contacts)
                    }
                }, {
                    viewState.showProgress(false)
                    viewState.onError(resources.getString(R.string.err_error))
                })
    }

    private fun subscribeOnUserOnline() {
        RxUtil.unsubscribe(userOnlineDisposable)
        // Only online events are handled, and any that arrive while the main thread lags are
        // dropped. An error ends this subscription, and it is not restarted.
        userOnlineDisposable = dataManager.subscribeOnUserEvent()
                .onBackpressureDrop()
                .filter { it.event === UserEvent.EVENT_ONLINE }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ event ->
                    val user = contactsMap[event.id]
                    // Events for ids not in contactsMap are ignored. A known user's lastSeen is
                    // set to the current server time, and then the online flag is recomputed.
                    if (user != null) {
                        user.lastSeen = Date(dataManager.getServerTime())
                        updateLastSeen(user)
                    }
                }, { viewState.onError("error: ${it.message}") })
    }


    private fun runStatusUpdater() {
        RxUtil.unsubscribe(userStatusUpdaterDisposable)
        // just(contacts) emits the live list reference. repeatWhen resubscribes one minute after
        // each completion, so the first pass runs at once and later passes see whatever contacts
        // holds by then.
        userStatusUpdaterDisposable = Flowable.just(contacts)
                .observeOn(AndroidSchedulers.mainThread())
                .repeatWhen { it.delay(1, TimeUnit.MINUTES) }
                .filter { !contacts.isNullOrEmpty() }
                .subscribe({
                    for (user in contacts) {
                        updateLastSeen(user)
                    }
                })
    }

    /**
     * Recomputes the online flag from lastSeen against server time and refreshes a row only when
     * the flag flips. For example, a user marked online whose lastSeen is now too old becomes
     * offline, and the row at that user's index in the shown list is updated.
     */
    private fun updateLastSeen(user: UserUI) {
        val online = user.online
        val lastSeen = user.lastSeen
        user.online = Utils.isOnline(lastSeen, dataManager.getServerTime())
        if (online != user.online) {
            val list = if (!searchMode) contacts else searchContacts
            val i = list.indexOfFirst { it === user }
            if (i != -1) {
                viewState.updateOnlineStatus(i)
            }
        }
    }
}
