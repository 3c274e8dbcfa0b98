/*
 * Gives the framework a fresh ChatListView$$State, which stores commands sent to ChatListView for
 * ChatListPresenter.
 */
package com.nortetra.api.ui.screens.main.fragments.chatlist

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ChatListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ChatListView$$State`()
    }
}
