/*
 * Turns AddContactsEvent values from the app event bus into navigation commands for
 * MainAddContactsView. It subscribes when its first view attaches and disposes the subscription on
 * destroy. All calls go through viewState, so a command that arrives while no dialog view is
 * attached waits for the next attach.
 */
package com.nortetra.api.ui.screens.main.dialogs.addcontact

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter
import com.nortetra.api.App
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.rxbus.events.AddContactsEvent
import com.nortetra.api.ui.utils.RxUtil

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import javax.inject.Inject

@InjectViewState
class MainAddContactsPresenter : MvpPresenter<MainAddContactsView>() {
    @Inject lateinit var rxEventBus: RxEventBus
    private var eventDisposable: Disposable? = null

    init {
        // Fills rxEventBus; throws if the application component has not been built yet.
        App.applicationComponent!!.inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        eventOnAddContacts()
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtil.unsubscribe(eventDisposable)
    }

    private fun eventOnAddContacts() {
        // Disposes any earlier subscription first, so a second call never leaves two listeners
        // forwarding each event.
        RxUtil.unsubscribe(eventDisposable)
        eventDisposable = rxEventBus.filteredObservable(AddContactsEvent::class.java).subscribe(object : Consumer<AddContactsEvent> {
            override fun accept(addContactsEvent: AddContactsEvent) {
                // Uses separate checks rather than else-if; an event value that matches none of
                // the four constants is ignored.
                if (addContactsEvent.event == AddContactsPresenter.EVENT_HIDE) {
                    viewState.onHideDialog()
                }
                if (addContactsEvent.event == AddContactsPresenter.EVENT_ADD_CONTACT_PAGE) {
                    viewState.onAddContactPage()
                }
                if (addContactsEvent.event == AddContactsPresenter.EVENT_SENT) {
                    viewState.onSendMessage()
                }
                if (addContactsEvent.event == AddContactsPresenter.EVENT_SEND_MESSAGE_PAGE) {
                    viewState.onSendMessagePage()
                }
            }
        })
    }

}
