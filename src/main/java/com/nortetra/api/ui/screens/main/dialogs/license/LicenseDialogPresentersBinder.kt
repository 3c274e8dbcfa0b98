/*
 * Tells the MVP library how to create the license dialog's one presenter and assign it.
 * providePresenter builds a LicenseDialogPresenter directly without using the dialog, and bind
 * stores it in licenseDialogPresenter.
 */
package com.nortetra.api.ui.screens.main.dialogs.license

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `LicenseDialog$$PresentersBinder` : PresenterBinder<LicenseDialog>() {
    override fun getPresenterFields(): MutableList<PresenterField<LicenseDialog>> {
        val presenters = mutableListOf<PresenterField<LicenseDialog>>()
        presenters.add(licenseDialogPresenterBinder())
        return presenters
    }

    inner class licenseDialogPresenterBinder : PresenterField<LicenseDialog>(
        "licenseDialogPresenter",
        PresenterType.LOCAL, null, LicenseDialogPresenter::class.java
    ) {
        override fun bind(target: LicenseDialog, presenter: MvpPresenter<*>) {
            target.licenseDialogPresenter = presenter as LicenseDialogPresenter
        }

        override fun providePresenter(delegateProvider: LicenseDialog): MvpPresenter<*> {
            // No arguments are needed, because the presenter injects its own dependencies in init.
            return LicenseDialogPresenter()
        }
    }
}
