package com.nortetra.api.ui.screens.main.fragments.stickerpack.stickerpager

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `StickerPackPagerFragment$$PresentersBinder` : PresenterBinder<StickerPackPagerFragment>() {

    /**
     * Creates the list of presenter binders, one per presenter field of the target.
     *
     * @return presenter binders for each presenter field
     */
    override fun getPresenterFields(): MutableList<PresenterField<StickerPackPagerFragment>> {
        val binders = ArrayList<PresenterField<StickerPackPagerFragment>>()
        binders.add(stickerPackPresenterBinder())
        return binders
    }

    /**
     * Binds a local StickerPackPresenter instance to StickerPackPagerFragment.stickerPackPresenter.
     */
    inner class stickerPackPresenterBinder : PresenterField<StickerPackPagerFragment>(
            "stickerPackPresenter",
            PresenterType.LOCAL,
            null,
            StickerPackPresenter::class.java) {


        override fun bind(fragment: StickerPackPagerFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter below always creates a StickerPackPresenter.
            fragment.stickerPackPresenter = presenter as StickerPackPresenter
        }

        override fun providePresenter(delegateView: StickerPackPagerFragment): MvpPresenter<*> {
            return StickerPackPresenter()
        }

    }
}
