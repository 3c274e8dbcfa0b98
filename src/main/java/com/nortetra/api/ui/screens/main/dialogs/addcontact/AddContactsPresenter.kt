package com.nortetra.api.ui.screens.main.dialogs.addcontact

import android.app.Application
import android.content.ContentProviderOperation
import android.content.res.Resources
import android.provider.ContactsContract
import android.widget.Toast

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.R
import com.nortetra.api.data.DataManager
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.rxbus.events.AddContactsEvent
import com.nortetra.api.ui.utils.RxUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * One presenter per page of the add-contact dialog. Page 0 looks the number up; a user of the app
 * is shown on page 2, any other number goes to page 1 to be saved under a name. The pages share
 * the number and the user found through the companion, and move through AddContactsEvent codes:
 * 1 hide, 2 one page on, 3 close after sending, 4 two pages on.
 */
@InjectViewState
class AddContactsPresenter : MvpPresenter<AddContactView>() {

    companion object {
        const val EVENT_HIDE = 1
        const val EVENT_ADD_CONTACT_PAGE = 2
        const val EVENT_SENT = 3
        const val EVENT_SEND_MESSAGE_PAGE = 4

        /**
         * The number entered on page 0 and the user it belongs to, if any.
         */
        var phone: String? = null
        var foundUser: UserUI? = null
    }

    @Inject
    lateinit var rxEventBus: RxEventBus
    @Inject
    lateinit var dataManager: DataManager
    @Inject
    lateinit var application: Application
    @Inject
    lateinit var globalSetting: GlobalSetting
    @Inject
    lateinit var resources: Resources

    private var searchUserDisposable: Disposable? = null
    private var userChatDisposable: Disposable? = null
    private var eventDisposable: Disposable? = null

    init {
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The page that shows the user may be built before or after the lookup ends.
        foundUser?.let { viewState.getUserInfo(it) }
        RxUtil.unsubscribe(eventDisposable)
        eventDisposable = rxEventBus.filteredObservable(AddContactsEvent::class.java)
                .filter { it.event == EVENT_SEND_MESSAGE_PAGE }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ foundUser?.let { viewState.getUserInfo(it) } }, {})
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(searchUserDisposable)
        RxUtil.unsubscribe(userChatDisposable)
        RxUtil.unsubscribe(eventDisposable)
    }

    fun onHideDialog() {
        rxEventBus.post(AddContactsEvent(EVENT_HIDE))
    }

    /**
     * A number that belongs to a user of the app leads to page 2; any other
     * number, or a failed lookup, to page 1.
     */
    fun onEnterPhoneNumber(phone: String) {
        AddContactsPresenter.phone = phone
        foundUser = null
        RxUtil.unsubscribe(searchUserDisposable)
        searchUserDisposable = dataManager.getSearchUser(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    foundUser = it
                    rxEventBus.post(AddContactsEvent(EVENT_SEND_MESSAGE_PAGE))
                }, {
                    rxEventBus.post(AddContactsEvent(EVENT_ADD_CONTACT_PAGE))
                })
    }

    /**
     * Page 2 before its user is shown: with a user found the chat with them opens, otherwise the
     * dialog closes.
     */
    fun onSendMessage() {
        val user = foundUser
        if (user != null) {
            getUserChat(user)
        } else {
            rxEventBus.post(AddContactsEvent(EVENT_SENT))
        }
    }

    fun getUserChat(user: UserUI) {
        RxUtil.unsubscribe(userChatDisposable)
        userChatDisposable = dataManager.getOrCreateChatWithUser(user.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewState.goToSingleChat(it) }, {
                    Toast.makeText(application, resources.getString(R.string.err_error), Toast.LENGTH_SHORT).show()
                })
    }

    /**
     * Writes a phone-book contact with the entered number and the given name. Returns false when
     * there is no number or the write fails.
     */
    fun addContactInPhoneBook(name: String, surname: String): Boolean {
        val number = phone ?: return false
        val ops = arrayListOf(
                ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                        .build(),
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, surname)
                        .build(),
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .build())
        return try {
            application.contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
            true
        } catch (e: Exception) {
            false
        }
    }
}
