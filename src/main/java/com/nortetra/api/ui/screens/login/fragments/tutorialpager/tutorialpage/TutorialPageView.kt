/*
 * Declares the one call a tutorial page presenter makes on its view, giving title and text as Int
 * values along with a video Uri.
 */
package com.nortetra.api.ui.screens.login.fragments.tutorialpager.tutorialpage

import android.net.Uri

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface TutorialPageView : MvpView {

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setInfo(title: Int, text: Int, videoUri: Uri)

}
