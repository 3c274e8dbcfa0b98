/*
 * Presenter whose one action is to send onFirstAttach to the view state when a view first
 * attaches.
 */
package com.nortetra.api.ui.screens.main.dialogs.profile

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter

@InjectViewState
class ProfilePresenter : MvpPresenter<ProfileView>() {
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.onFirstAttach()
    }
}
