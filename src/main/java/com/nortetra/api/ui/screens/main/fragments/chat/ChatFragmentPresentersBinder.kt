/*
 * Connects ChatFragment to Moxy: it declares the single chatPresenter field as a LOCAL presenter
 * with no tag, builds it through provideChatPresenter and binds it by assigning the field.
 */
package com.nortetra.api.ui.screens.main.fragments.chat

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ChatFragment$$PresentersBinder` : PresenterBinder<ChatFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<ChatFragment>> {
        val presenters = mutableListOf<PresenterField<ChatFragment>>()
        presenters.add(chatPresenterBinder())
        return presenters
    }


    inner class chatPresenterBinder : PresenterField<ChatFragment>(
        "chatPresenter",
        PresenterType.LOCAL,
        null,
        ChatPresenter::class.java
    ) {
        override fun bind(target: ChatFragment?, presenter: MvpPresenter<*>?) {
            // Throws if target is null or the presenter is not a ChatPresenter.
            target!!.chatPresenter = presenter as ChatPresenter
        }

        override fun providePresenter(delegateTag: ChatFragment): MvpPresenter<*> {
            return delegateTag.provideChatPresenter()
        }
    }

}
