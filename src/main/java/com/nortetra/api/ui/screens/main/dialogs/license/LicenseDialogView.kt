/*
 * AddToEndSingleStrategy keeps only the latest call of each command, so a reattached view receives
 * the last progress state and the last license text.
 */
package com.nortetra.api.ui.screens.main.dialogs.license

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface LicenseDialogView : MvpView {
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showProgress(show: Boolean, txt: String)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun getLicense(license: String)
}
