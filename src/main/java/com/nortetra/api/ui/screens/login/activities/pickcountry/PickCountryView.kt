/*
 * Declares the commands a country-picking screen accepts from its presenter. Each is tagged with a
 * Moxy state strategy that decides whether it is replayed to a view that attaches later.
 */
package com.nortetra.api.ui.screens.login.activities.pickcountry

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.CountryUI

interface PickCountryView : MvpView
{
    // One-execution commands reach only the views attached at that moment and are not kept for
    // later views.
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onCountryChosen( country: CountryUI )

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun foundPosition( fastScrollPos: Int, smoothScrollPos: Int )

    // Only the latest country list is kept, so a re-attached view gets it back.
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateCountries( countiesUI: List<CountryUI>, position: Int )

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onSearchModeOn( show: Boolean )
}
