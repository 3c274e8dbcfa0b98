/*
 * Records each setInnerFragments call as a command in the view state and forwards it to every
 * attached view, so a view that attaches later can be given the pages again. Under
 * AddToEndSingleStrategy only the latest command of this kind is kept, and apply sends the same
 * page list to one view.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.purchasepager

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.nortetra.api.data.ui.models.PagerModelUI

class `PurchasePackPagerView$$State` : MvpViewState<PurchasePackPagerView>(), PurchasePackPagerView {

    override fun setInnerFragments(pages: List<PagerModelUI>) {
        val command = SetInnerFragmentsCommand(pages)
        // beforeApply runs first so the strategy stores the command even when the early return
        // below skips delivery.
        mViewCommands.beforeApply(command)
        // Without attached views the command is only kept in the state
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (v in mViews) {
            v.setInnerFragments(pages)
        }
        mViewCommands.afterApply(command)
    }


    inner class SetInnerFragmentsCommand(
            val pages: List<PagerModelUI>
    ) : ViewCommand<PurchasePackPagerView>("setInnerFragments", AddToEndSingleStrategy::class.java) {

        override fun apply(view: PurchasePackPagerView) {
            view.setInnerFragments(pages)
        }
    }
}
