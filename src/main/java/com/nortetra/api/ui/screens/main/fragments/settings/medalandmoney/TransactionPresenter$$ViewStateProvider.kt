/*
 * Gives the MVP library a fresh TransactionView$$State, through which TransactionPresenter sends
 * its view commands.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.medalandmoney

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `TransactionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `TransactionView$$State`()
    }
}
