/*
 * Presenter for the tutorial screen with no behaviour; @InjectViewState gives it a TutorialView
 * view state.
 */
package com.nortetra.api.ui.screens.login.activities.tutorial

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpPresenter

@InjectViewState
class TutorialPresenter : MvpPresenter<TutorialView>() {
}
