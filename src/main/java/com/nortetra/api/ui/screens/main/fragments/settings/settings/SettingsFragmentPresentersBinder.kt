/*
 * Tells the Moxy MVP library how to fill SettingsFragment's settingsPresenter field. One field
 * descriptor names the field and its presenter class, creates a new SettingsPresenter when asked,
 * and assigns it to the fragment.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.settings

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `SettingsFragment$$PresentersBinder` : PresenterBinder<SettingsFragment>() {
    /**
     * LOCAL scope ties the presenter to this fragment rather than sharing it by tag; the null tag
     * leaves tagging to the library.
     */
    inner class settingsPresenterBinder : PresenterField<SettingsFragment>(
            "settingsPresenter",
            PresenterType.LOCAL,
            null,
            SettingsPresenter::class.java
    ) {
        override fun bind(target: SettingsFragment, presenter: MvpPresenter<*>) {
            // The cast only holds because providePresenter below returns a SettingsPresenter for
            // this field.
            target.settingsPresenter = presenter as SettingsPresenter
        }

        override fun providePresenter(delegateTarget: SettingsFragment): MvpPresenter<*> {
            return SettingsPresenter()
        }
    }

    override fun getPresenterFields(): List<PresenterField<SettingsFragment>> {
        val presenters = ArrayList<PresenterField<SettingsFragment>>()
        // The list holds exactly one entry because the fragment has a single @InjectPresenter
        // field.
        presenters.add(settingsPresenterBinder())
        return presenters
    }
}
