/*
 * Tells the MVP library about the fragment's single presenter field: a LOCAL GroupInfoPresenter
 * with no tag, created through provideGroupInfoPresenter and assigned back into
 * groupInfoPresenter.
 */
package com.nortetra.api.ui.screens.main.fragments.groupinfo

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `GroupInfoFragment$$PresentersBinder` : PresenterBinder<GroupInfoFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<GroupInfoFragment>> {
        val presenters = ArrayList<PresenterField<GroupInfoFragment>>()
        presenters.add(groupInfoPresenterBinder())
        return presenters
    }

    inner class groupInfoPresenterBinder : PresenterField<GroupInfoFragment>(
        "groupInfoPresenter",
        PresenterType.LOCAL,
        null,
        GroupInfoPresenter::class.java
    ) {

        override fun bind(target: GroupInfoFragment?, presenter: MvpPresenter<*>?) {
            target!!.groupInfoPresenter = presenter as GroupInfoPresenter
        }

        /**
         * Delegates to the fragment factory, which throws when the chat argument is absent; a null
         * target fails on the !!.
         */
        override fun providePresenter(delegateTarget: GroupInfoFragment?): MvpPresenter<*> = delegateTarget?.provideGroupInfoPresenter()!!
    }

}
