/*
 * Tells Moxy how to fill BaseOperationFragment's presenter field. getPresenterFields returns one
 * binder, for baseOperationPresenter.
 */
package com.nortetra.api.ui.common.baseoperationfragment

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `BaseOperationFragment$$PresentersBinder` : PresenterBinder<BaseOperationFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<BaseOperationFragment>> {
        val list: MutableList<PresenterField<BaseOperationFragment>> = mutableListOf()
        list.add(baseOperationPresenterBinder())
        return list
    }

    /**
     * LOCAL scope ties the presenter to this fragment's Moxy delegate; the null tag leaves tag
     * choice to Moxy.
     */
    inner class baseOperationPresenterBinder : PresenterField<BaseOperationFragment>("baseOperationPresenter", PresenterType.LOCAL, null, BaseOperationPresenter::class.java) {
        override fun bind(fragment: BaseOperationFragment, presenter: MvpPresenter<*>) {
            // The cast holds because providePresenter always constructs a BaseOperationPresenter.
            fragment.baseOperationPresenter = presenter as BaseOperationPresenter
        }

        override fun providePresenter(fragment: BaseOperationFragment): MvpPresenter<*> {
            // Moxy calls this when it has no stored presenter for the field. The new presenter
            // injects itself in init.
            return BaseOperationPresenter()
        }

    }
}
