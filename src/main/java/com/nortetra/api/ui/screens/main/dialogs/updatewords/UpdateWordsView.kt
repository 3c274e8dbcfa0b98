/*
 * Declares the single call that delivers a word-update status, progress and total to the dialog.
 */
package com.nortetra.api.ui.screens.main.dialogs.updatewords

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface UpdateWordsView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showWordUpdateDialog(status: Int, progress: Int, total: Int)

}
