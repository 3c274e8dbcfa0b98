package com.nortetra.api.ui.screens.main.fragments.creategroupchat

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

/**
 * Supplies the presenter fields that the MVP delegate injects into CreateGroupChatFragment; there
 * is exactly one.
 */
class `CreateGroupChatFragment$$PresentersBinder` : PresenterBinder<CreateGroupChatFragment>() {
    /**
     * Return presenter fields for this viewState
     *
     * @return list of fields
     */
    override fun getPresenterFields(): MutableList<PresenterField<CreateGroupChatFragment>> {
        val fields = java.util.ArrayList<PresenterField<CreateGroupChatFragment>>()
        fields.add(createGroupChatPresenterBinder())
        return fields
    }

    /**
     * Presenter field for
     *
     * @see CreateGroupChatFragment.createGroupChatPresenter
     */
    inner class createGroupChatPresenterBinder : PresenterField<CreateGroupChatFragment>
    (
        "createGroupChatPresenter",
        PresenterType.LOCAL,
        null,
        CreateGroupChatPresenter::class.java
    ) {
        /**
         * Bind presenter for delegate in viewState
         *
         * @param delegate targer viewState for bind present
         * @param presenter instance of presenter
         * @see PresenterField.bind
         */
        override fun bind(
            delegate: CreateGroupChatFragment,
            presenter: MvpPresenter<*>
        ) {
            // The cast assumes the delegate always hands over a CreateGroupChatPresenter for this
            // field.
            delegate.createGroupChatPresenter = presenter as CreateGroupChatPresenter
        }

        /**
         * Provide presenter for field (should be overrides with target presenter instantiation)
         *
         * @param delegate targer viewState for bind present
         * @return presenter instance
         * @see PresenterField.providePresenter
         */
        override fun providePresenter(delegate: CreateGroupChatFragment): MvpPresenter<*> {
            // Each call builds a fresh presenter with no arguments. With PresenterType.LOCAL and a
            // null tag, it is kept per view instance rather than shared under a global tag.
            return CreateGroupChatPresenter()
        }
    }
}
