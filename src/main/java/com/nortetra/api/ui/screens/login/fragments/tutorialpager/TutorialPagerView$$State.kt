/*
 * Sits between TutorialPagerPresenter and its views. Each setInnerFragments call is recorded as a
 * command and forwarded to every attached view, so a view that attaches later still gets the last
 * list replayed.
 */
package com.nortetra.api.ui.screens.login.fragments.tutorialpager

import android.app.Fragment
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy

class `TutorialPagerView$$State` : MvpViewState<TutorialPagerView>(), TutorialPagerView {

    override fun setInnerFragments(fragments: List<Fragment>) {
        val command = SetInnerFragmentsCommand(fragments)
        // The command is stored before the null or empty check, so a call made while no view is
        // attached is still kept for replay.
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.setInnerFragments(fragments)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Under AddToEndSingleStrategy a new command of this type replaces any earlier one, so only
     * the latest fragment list is replayed.
     */
    inner class SetInnerFragmentsCommand(val fragments: List<Fragment>) : ViewCommand<TutorialPagerView>("setInnerFragments", AddToEndSingleStrategy::class.java) {


        override fun apply(view: TutorialPagerView) {
            view.setInnerFragments(fragments)
        }
    }
}
