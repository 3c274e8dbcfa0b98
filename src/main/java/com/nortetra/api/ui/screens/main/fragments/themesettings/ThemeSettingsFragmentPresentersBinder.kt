/*
 * Tells the MVP library how to create and bind the fragment's one presenter field:
 * themeSettingsPresenter is listed as a local presenter with no tag.
 */
package com.nortetra.api.ui.screens.main.fragments.themesettings

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ThemeSettingsFragment$$PresentersBinder` : PresenterBinder<ThemeSettingsFragment>() {

    override fun getPresenterFields(): List<PresenterField<ThemeSettingsFragment>> {
        val list = java.util.ArrayList<PresenterField<ThemeSettingsFragment>>()
        list.add(themeSettingsPresenterBinder())
        return list
    }

    inner class themeSettingsPresenterBinder : PresenterField<ThemeSettingsFragment>
    ("themeSettingsPresenter", PresenterType.LOCAL, null, ThemeSettingsPresenter::class.java) {

        /**
         * Casts and assigns into the fragment's lateinit field; a presenter of another type throws
         * ClassCastException.
         */
        override fun bind(fragment: ThemeSettingsFragment, presenter: MvpPresenter<*>) {
            fragment.themeSettingsPresenter = presenter as ThemeSettingsPresenter
        }

        /**
         * Returns a fresh presenter whenever the library needs one for this fragment.
         */
        override fun providePresenter(fragment: ThemeSettingsFragment): MvpPresenter<*>{
            return ThemeSettingsPresenter()
        }
    }
}
