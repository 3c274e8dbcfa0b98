/*
 * Keeps the url and word it was built with, and sends them to the view state on every attachView,
 * so a reattached dialog is refilled.
 */
package com.nortetra.api.ui.screens.main.dialogs.detailimage

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter

@InjectViewState
class DetailImagePresenter(
    val url: String,
    val word: String
) : MvpPresenter<DetailImageView>() {

    override fun attachView(view: DetailImageView?) {
        super.attachView(view)
        viewState.fillInInfo(url, word)
    }
}
