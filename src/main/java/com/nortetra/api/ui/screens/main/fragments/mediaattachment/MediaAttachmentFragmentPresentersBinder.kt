/*
 * Connects the fragment's single presenter field to the MVP library. getPresenterFields lists one
 * field, providePresenter builds the presenter through the fragment's @ProvidePresenter method,
 * and bind stores the resulting instance in mediaAttachmentPresenter.
 */
package com.nortetra.api.ui.screens.main.fragments.mediaattachment

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MediaAttachmentFragment$$PresentersBinder` : PresenterBinder<MediaAttachmentFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<MediaAttachmentFragment>>
            = mutableListOf<PresenterField<MediaAttachmentFragment>>().apply { add(mediaAttachmentPresenterBinder()) }

    /**
     * Registered as a LOCAL presenter with no tag, keyed by the field name
     * mediaAttachmentPresenter.
     */
    inner class mediaAttachmentPresenterBinder : PresenterField<MediaAttachmentFragment>("mediaAttachmentPresenter", PresenterType.LOCAL, null, MediaAttachmentPresenter::class.java) {

        /**
         * The cast relies on the presenter having come from providePresenter below.
         */
        override fun bind(fragment: MediaAttachmentFragment, presenter: MvpPresenter<*>)
                = fragment.run { this.mediaAttachmentPresenter = presenter as MediaAttachmentPresenter }

        override fun providePresenter(fragment: MediaAttachmentFragment): MvpPresenter<*>
                = fragment.run { this.provideMediaAttachmentPresenter() }
    }
}
