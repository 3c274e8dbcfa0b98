/*
 * Tells the MVP library which presenters the fragment owns and how to create and attach them.
 * getPresenterFields returns one field descriptor for messageAttachmentPresenter, with LOCAL type
 * and a null tag. The library calls providePresenter to build the presenter through the fragment's
 * own factory method. It then calls bind to store the result in the fragment's field.
 */
package com.nortetra.api.ui.screens.main.fragments.messageattachment

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MessageAttachmentFragment$$PresentersBinder` : PresenterBinder<MessageAttachmentFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<MessageAttachmentFragment>> {
        // The capacity of 1 matches the single presenter field added below.
        val presenters = ArrayList<PresenterField<MessageAttachmentFragment>>(1)

        presenters.add(messageAttachmentPresenterBinder())

        return presenters
    }

    /**
     * Presenter binder for com.nortetra.api.ui.screens.main.fragments.messageattachment.MessageAttachmentFragment
     */
    inner class messageAttachmentPresenterBinder : PresenterField<MessageAttachmentFragment>(
        "messageAttachmentPresenter",
        PresenterType.LOCAL,
        null,
        MessageAttachmentPresenter::class.java
    ) {

        override fun bind(target: MessageAttachmentFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if the library hands over a presenter of any
            // other class.
            target.messageAttachmentPresenter = presenter as MessageAttachmentPresenter
        }

        override fun providePresenter(delegateTarget: MessageAttachmentFragment): MvpPresenter<*> {
            return delegateTarget.provideMessageAttachmentPresenter()
        }
    }
}
