/*
 * Lists the contacts that can still be added to a chat. It loads the chat's participants and the
 * contact list together, drops contacts already in the chat, sorts the rest by display name, marks
 * each as online or not and keeps them in users. Search mode filters users into searchUsers by
 * name or phone. While a view is attached, the online status is rechecked every 60 seconds and the
 * view is told which row changed. Adding a participant reports the new participant or a generic
 * error to the view.
 */
package com.nortetra.api.ui.screens.main.fragments.addparticipant

import android.content.res.Resources
import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.remote.http.models.ParticipantType
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.ParticipantUI
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.ui.utils.RxUtil
import com.nortetra.api.ui.utils.Utils
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@InjectViewState
class AddParticipantPresenter(val chatUI: ChatUI) : MvpPresenter<AddParticipantView>() {

    @Inject
    lateinit var dataManager: DataManager

    @Inject
    lateinit var resources: Resources

    /**
     * The status updater lives only while a view is attached; the load and add requests live until
     * onDestroy.
     */
    private var usersDisposable: Disposable? = null
    private var userStatusUpdaterDisposable: Disposable? = null
    private var addParticipantDisposable: Disposable? = null

    private var searchMode = false
    /**
     * Null means no text has been typed since search mode was toggled, so the view still shows
     * users.
     */
    private var searchString: String? = null

    /**
     * Rebuilt on each load, keyed by user id.
     */
    private val usersMap = HashMap<String, UserUI>()
    /**
     * users holds the full sorted list; searchUsers holds the filtered subset of the same objects.
     */
    private val users = ArrayList<UserUI>()
    private val searchUsers = ArrayList<UserUI>()

    init {
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getUsers()
    }

    override fun attachView(view: AddParticipantView?) {
        super.attachView(view)
        runStatusUpdater()
    }

    override fun detachView(view: AddParticipantView?) {
        super.detachView(view)
        RxUtil.unsubscribe(userStatusUpdaterDisposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(usersDisposable)
        RxUtil.unsubscribe(addParticipantDisposable)
    }

    fun setSearchMode(on: Boolean) {
        searchMode = on
        // Toggling clears the query, so the full list is shown until text is typed; leaving search
        // also empties searchUsers.
        searchString = null
        if (!on) {
            searchUsers.clear()
        }
        viewState.updateUsers(users)
    }

    fun searchContact(text: String) {
        if (!searchMode) {
            return
        }
        searchString = text
        // An empty query copies every user, so the view's positions then match users.
        if (text.isEmpty()) {
            searchUsers.clear()
            searchUsers.addAll(users)
            viewState.updateUsers(searchUsers)
            return
        }

        searchUsers.clear()
        users.forEach {
            // Display name prefers localName, then name, then empty. The name test ignores case
            // but the phone test does not; for example, "an" matches "Anna".
            val name = it.localName ?: it.name ?: ""
            if (name.toLowerCase().contains(text.toLowerCase()) || it.phone.contains(text)) {
                searchUsers.add(it)
            }
        }
        viewState.updateUsers(searchUsers)
    }

    fun requestDeleteParticipant(userUI: UserUI) {
        // No data changes here; the view only opens the dialog for this user's id.
        viewState.onShowAddParticipantDialog(true, userUI.id)
    }

    fun addParticipant(id: String) {
        viewState.showProgress(true)
        // Disposing any earlier request means only the latest result reaches the view.
        RxUtil.unsubscribe(addParticipantDisposable)
        addParticipantDisposable = dataManager
            .addParticipant(chatUI.id, id, ParticipantType.USER)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                viewState.showProgress(false)
                viewState.onParticipantAdded(it)
            }, {
                viewState.onError(resources.getString(R.string.err_error))
                viewState.showProgress(false)
            })
    }

    fun cancelAddParticipant(id: String) {
        viewState.onShowAddParticipantDialog(false, id)
    }

    fun getUsers() {
        viewState.showProgress(true)
        RxUtil.unsubscribe(usersDisposable)
        val chatParticipants = dataManager
            .getChatParticipants(chatUI.id)
        usersDisposable = Single.zip(
            chatParticipants, dataManager.getUsersFromContactList(),
            BiFunction<List<ParticipantUI>, ArrayList<UserUI>, ArrayList<UserUI>> { participants, contactList ->
                // drop contacts that are already chat participants
                for (participantUI in participants) {
                    // Removes only the first contact whose id matches the participant.
                    val pos = contactList.indexOfFirst { it.id == participantUI.userUI.id }
                    if (pos != -1) {
                        contactList.removeAt(pos)
                    }
                }
                return@BiFunction contactList
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { result ->
                if (result.size > 1) {
                    // compareTo is case-sensitive, so "Zed" sorts before "anna"; lists of 0 or 1
                    // item are left unsorted.
                    val comparator = Comparator<UserUI> { item1: UserUI, item2: UserUI ->
                        val name1 = item1.localName ?: item1.name ?: ""
                        val name2 = item2.localName ?: item2.name ?: ""
                        return@Comparator name1.compareTo(name2)
                    }
                    result.sortWith(comparator)
                } // sort contacts list
                usersMap.clear()
                result.forEach { user ->
                    user.online = Utils.isOnline(user.lastSeen, dataManager.getServerTime())
                    usersMap[user.id] = user
                }
                users.clear()
                users.addAll(result)
                return@map result
            }
            .toFlowable()
            .subscribe({
                viewState.showProgress(false)
                if (searchMode) {
                    // Reapplying the current query makes the search results reflect the fresh
                    // data.
                    searchContact(searchString ?: "")
                } else {
                    viewState.updateUsers(users)
                }
            }, {
                viewState.showProgress(false)
                viewState.onError(resources.getString(R.string.err_error))
            })
    }

    private fun runStatusUpdater() {
        RxUtil.unsubscribe(userStatusUpdaterDisposable)
        // just(users) emits the live list, and repeatWhen resubscribes 60 s after each completion:
        // the first check runs at once, then every minute.
        userStatusUpdaterDisposable = Flowable
            .just(users)
            .observeOn(AndroidSchedulers.mainThread())
            .repeatWhen { it.delay(60L, TimeUnit.SECONDS) }
            .filter { users.size > 0 }
            .subscribe {
                users.forEach { updateLastSeen(it) }
            }
    }

    private fun updateLastSeen(user: UserUI) {
        val onlineStatus = user.online
        val lastSeen = user.lastSeen
        user.online = Utils.isOnline(lastSeen, dataManager.getServerTime())
        if (onlineStatus != user.online) {
            // Chooses the list the view is currently showing, so that pos is a valid row index
            // there.
            val list = if (!searchMode || searchString == null) users else searchUsers
            // Identity match works because both lists hold the same UserUI objects.
            val pos = list.indexOfFirst { it === user }
            if (pos != -1) {
                viewState.updateOnlineStatus(pos)
            }
        }
    }
}
