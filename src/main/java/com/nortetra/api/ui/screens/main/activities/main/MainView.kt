/*
 * Declares the one call MainActivity's presenter makes on its view, to ask for the update-words
 * dialog.
 */
package com.nortetra.api.ui.screens.main.activities.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface MainView : MvpView {

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showWordUpdateDialog(show: Boolean)

}
