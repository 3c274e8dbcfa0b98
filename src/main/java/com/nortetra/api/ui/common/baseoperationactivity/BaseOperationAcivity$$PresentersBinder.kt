/*
 * Supplies the MVP framework with the single presenter field of BaseOperationAcivity:
 * getPresenterFields returns a one-entry list, and that entry both creates a fresh
 * BaseOperationPresenter in providePresenter and writes the presenter it is handed into the
 * activity's baseOperationPresenter in bind.
 */
package com.nortetra.api.ui.common.baseoperationactivity

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `BaseOperationAcivity$$PresentersBinder`: PresenterBinder<BaseOperationAcivity>(){
    override fun getPresenterFields(): MutableList<PresenterField<BaseOperationAcivity>> {
        val presenters = ArrayList<PresenterField<BaseOperationAcivity>>()
        presenters.add(baseOperationPresenterBinder())
        return presenters
    }
    inner class baseOperationPresenterBinder():PresenterField<BaseOperationAcivity>(
            "baseOperationPresenter", PresenterType.LOCAL,null, BaseOperationPresenter::class.java){
        override fun bind(target: BaseOperationAcivity, presenter: MvpPresenter<*>) {
            // The cast expects the presenter produced by providePresenter; any other presenter
            // type would throw ClassCastException here.
            target.baseOperationPresenter = presenter as BaseOperationPresenter
        }

        override fun providePresenter(delegateTarget: BaseOperationAcivity?): MvpPresenter<*> {
            return BaseOperationPresenter()
        }
    }
}
