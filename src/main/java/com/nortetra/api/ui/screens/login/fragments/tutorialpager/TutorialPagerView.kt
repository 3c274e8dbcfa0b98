/*
 * Declares the one view call the pager presenter makes; AddToEndSingleStrategy keeps only the
 * latest fragment list for replay to reattached views.
 */
package com.nortetra.api.ui.screens.login.fragments.tutorialpager

import android.app.Fragment
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface TutorialPagerView: MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setInnerFragments(fragments: List<Fragment>)
}
