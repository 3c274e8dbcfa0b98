/*
 * Binds ShareMessageDialog to the MVP library, listing one presenter field, shareMessagePresenter,
 * as a LOCAL presenter of class ShareMessagePresenter. When the library needs that presenter, it
 * calls providePresenter, which delegates to the dialog's provideChatPresenter. bind then stores
 * the result in the dialog's field.
 */
package com.nortetra.api.ui.screens.main.dialogs.sharemessage

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ShareMessageDialog$$PresentersBinder` : PresenterBinder<ShareMessageDialog>() {
    override fun getPresenterFields(): MutableList<PresenterField<ShareMessageDialog>> {
        val presenterFields = ArrayList<PresenterField<ShareMessageDialog>>()

        presenterFields.add(shareMessagePresenterBinder())

        return presenterFields
    }

    inner class shareMessagePresenterBinder : PresenterField<ShareMessageDialog>(
            "shareMessagePresenter",
            PresenterType.LOCAL,
            null,
            ShareMessagePresenter::class.java) {
        public override fun bind(dialog: ShareMessageDialog,
                                 presenter: MvpPresenter<*>) {
            dialog.shareMessagePresenter = presenter as ShareMessagePresenter
        }

        override fun providePresenter(dialog: ShareMessageDialog): MvpPresenter<*> {
            // A dialog bundle holding only a type or only a link list makes this call throw
            // IllegalArgumentException.
            return dialog.provideChatPresenter()
        }
    }
}
