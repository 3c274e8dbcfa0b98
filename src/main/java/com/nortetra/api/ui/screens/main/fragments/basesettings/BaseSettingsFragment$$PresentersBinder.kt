/*
 * Tells the MVP framework how to create and attach the presenter of BaseSettingsFragment. It
 * declares one local presenter field, which gets its instance from the fragment's own provider
 * method and then writes it back into the fragment's baseSettingsPresenter property.
 */
package com.nortetra.api.ui.screens.main.fragments.basesettings

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `BaseSettingsFragment$$PresentersBinder` : PresenterBinder<BaseSettingsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<BaseSettingsFragment>> {
        val list = ArrayList<PresenterField<BaseSettingsFragment>>()
        list.add(baseSettingsPresenterBinder())
        return list
    }

    inner class baseSettingsPresenterBinder
        : PresenterField<BaseSettingsFragment>("baseSettingsPresenter", PresenterType.LOCAL, null, BaseSettingsPresenter::class.java) {

        override fun bind(fragment: BaseSettingsFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter returns what provideBaseSettingsPresenter
            // builds, which is always a BaseSettingsPresenter.
            fragment.baseSettingsPresenter = presenter as BaseSettingsPresenter
        }

        override fun providePresenter(fragment: BaseSettingsFragment): MvpPresenter<*> {
            return fragment.provideBaseSettingsPresenter()
        }
    }
}
