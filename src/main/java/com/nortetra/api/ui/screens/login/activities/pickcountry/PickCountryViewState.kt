/*
 * Records each PickCountryView call as a command in the Moxy view-state queue and forwards it to
 * every attached view, so a view that attaches later can be brought up to date from that queue.
 * Every method follows the same order: build the command, hand it to beforeApply, stop if no view
 * is attached, call each view, then hand it to afterApply. The strategy class passed to each
 * command class decides how beforeApply and afterApply change the queue.
 */
package com.nortetra.api.ui.screens.login.activities.pickcountry

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.CountryUI

class `PickCountryView$$State` : MvpViewState<PickCountryView>(), PickCountryView
{
    override fun onSearchModeOn( show: Boolean )
    {
        val command = OnSearchModeOnCommand( show )
        // The command is queued before the attached views are checked, so the call is recorded
        // even when no view is attached.
        mViewCommands.beforeApply( command )

        // With no attached view the method returns here and afterApply is skipped, so the command
        // stays in the queue exactly as beforeApply left it.
        if( mViews == null || mViews.isEmpty() )
        {
            return
        }

        for( view in mViews )
        {
            view.onSearchModeOn( show )
        }

        // Runs only after every attached view has handled the call, and lets the command's
        // strategy adjust the queue once more.
        mViewCommands.afterApply( command )
    }

    override fun updateCountries( countiesUI: List<CountryUI>, position: Int )
    {
        val command = UpdateCountriesCommand( countiesUI, position )
        mViewCommands.beforeApply( command )

        if( mViews == null || mViews.isEmpty() )
        {
            return
        }

        for( view in mViews )
        {
            view.updateCountries( countiesUI, position )
        }

        mViewCommands.afterApply( command )
    }

    override fun foundPosition( fastScrollPos: Int, smoothScrollPos: Int )
    {
        val command = FoundPositionCommand( fastScrollPos, smoothScrollPos )
        mViewCommands.beforeApply( command )

        if( mViews == null || mViews.isEmpty() )
        {
            return
        }

        for( view in mViews )
        {
            view.foundPosition( fastScrollPos, smoothScrollPos )
        }

        mViewCommands.afterApply( command )
    }

    override fun onCountryChosen( country: CountryUI )
    {
        val command = OnCountryChosenCommand( country )
        mViewCommands.beforeApply( command )

        if( mViews == null || mViews.isEmpty() )
        {
            return
        }

        for( view in mViews )
        {
            view.onCountryChosen( country )
        }

        mViewCommands.afterApply( command )
    }

    // Holds one call's arguments so the queue can replay that call on a view through apply. The
    // name string and strategy class must match the interface method and its annotation.
    inner class OnSearchModeOnCommand( val show: Boolean ) : ViewCommand<PickCountryView>( "onSearchModeOn", AddToEndSingleStrategy::class.java )
    {
        override fun apply( view: PickCountryView )
        {
            view.onSearchModeOn( show )
        }
    }

    inner class UpdateCountriesCommand( val countiesUI: List<CountryUI>, val position: Int ) : ViewCommand<PickCountryView>( "updateCountries", AddToEndSingleStrategy::class.java )
    {
        override fun apply( view: PickCountryView )
        {
            view.updateCountries( countiesUI, position )
        }
    }

    inner class FoundPositionCommand( val fastScrollPos: Int,
                                      val smoothScrollPos: Int ) : ViewCommand<PickCountryView>( "foundPosition", OneExecutionStateStrategy::class.java )
    {
        override fun apply( view: PickCountryView )
        {
            view.foundPosition( fastScrollPos, smoothScrollPos )
        }
    }

    inner class OnCountryChosenCommand( val country: CountryUI ) : ViewCommand<PickCountryView>( "onCountryChosen", OneExecutionStateStrategy::class.java )
    {
        override fun apply( view: PickCountryView )
        {
            view.onCountryChosen( country )
        }
    }
}
