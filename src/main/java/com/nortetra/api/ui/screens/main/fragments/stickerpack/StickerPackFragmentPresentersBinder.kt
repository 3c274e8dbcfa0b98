/*
 * Binds the fragment's stickerPackPresenter field for the MVP library. getPresenterFields returns
 * a single field entry. That entry builds the presenter through the fragment's
 * provideStickerPackPresenter and then writes it into the field.
 */
package com.nortetra.api.ui.screens.main.fragments.stickerpack

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `StickerPackFragment$$PresentersBinder` : PresenterBinder<StickerPackFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<StickerPackFragment>> {
        val presenters = mutableListOf<PresenterField<StickerPackFragment>>()
        presenters.add(stickerPackPresenterBinder())
        return presenters
    }

    inner class stickerPackPresenterBinder :
        PresenterField<StickerPackFragment>("stickerPackPresenter", PresenterType.LOCAL, null, StickerPackPresenter::class.java) {
        override fun providePresenter(delegateTarget: StickerPackFragment): MvpPresenter<*> = delegateTarget.provideStickerPackPresenter()

        override fun bind(target: StickerPackFragment, presenter: MvpPresenter<*>?) {
            // The cast requires a StickerPackPresenter; a null presenter makes it throw.
            target.stickerPackPresenter = presenter as StickerPackPresenter
        }
    }
}
