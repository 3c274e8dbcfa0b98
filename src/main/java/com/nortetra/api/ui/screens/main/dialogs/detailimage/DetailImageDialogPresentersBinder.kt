/*
 * Tells the MVP library how to create the dialog's one presenter and hand it back.
 * getPresenterFields returns a single field descriptor. Its providePresenter delegates to
 * provideDetailImagePresenter, and its bind stores the result in detailImagePresenter.
 */
package com.nortetra.api.ui.screens.main.dialogs.detailimage

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `DetailImageDialog$$PresentersBinder` : PresenterBinder<DetailImageDialog>() {
    override fun getPresenterFields(): MutableList<PresenterField<DetailImageDialog>> {
        val presenters = mutableListOf<PresenterField<DetailImageDialog>>()
        presenters.add(detailImagePresenterBinder())
        return presenters
    }

    /**
     * LOCAL with a null tag scopes the presenter to this dialog instance rather than sharing it by
     * tag.
     */
    inner class detailImagePresenterBinder : PresenterField<DetailImageDialog>(
        "detailImagePresenter",
        PresenterType.LOCAL, null, DetailImagePresenter::class.java
    ) {
        override fun bind(target: DetailImageDialog, presenter: MvpPresenter<*>) {
            target.detailImagePresenter = presenter as DetailImagePresenter
        }

        override fun providePresenter(delegateProvider: DetailImageDialog): MvpPresenter<*> {
            return delegateProvider.provideDetailImagePresenter()
        }
    }
}
