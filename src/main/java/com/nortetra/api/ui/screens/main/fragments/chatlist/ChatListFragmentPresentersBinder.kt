/*
 * Connects ChatListFragment's chatListPresenter field to Moxy. getPresenterFields returns a single
 * PresenterField, registered as LOCAL with no tag. Moxy uses that field to build the presenter
 * through the fragment's provideChatPresenter and to assign it back to the fragment.
 */
package com.nortetra.api.ui.screens.main.fragments.chatlist

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ChatListFragment$$PresentersBinder` : PresenterBinder<ChatListFragment>() {

    override fun getPresenterFields():List<PresenterField<ChatListFragment>> {
        val presenters = mutableListOf<PresenterField<ChatListFragment>>()
        presenters.add(chatListPresenterBinder())
        return presenters
    }

    inner class chatListPresenterBinder: PresenterField<ChatListFragment>("chatListPresenter", PresenterType.LOCAL, null, ChatListPresenter::class.java) {
        override fun bind(target: ChatListFragment, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy passes a presenter of any other class.
            target.chatListPresenter = presenter as ChatListPresenter
        }
        override fun providePresenter(delegateView: ChatListFragment): MvpPresenter<*> {
            return delegateView.provideChatPresenter()
        }
    }
}
