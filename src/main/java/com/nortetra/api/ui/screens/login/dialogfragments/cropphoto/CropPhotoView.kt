/*
 * Declares the calls CropPhotoPresenter makes on its view. The strategy on each call decides how
 * the generated CropPhotoView$$State queues it while no view is attached and what it replays to a
 * newly attached view.
 */
package com.nortetra.api.ui.screens.login.dialogfragments.cropphoto

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface CropPhotoView : MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setPhoto(url : String)

    /**
     * The only command kept for replay, so the newest avatar URL survives view recreation.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updPhoto(url : String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(error : String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onShowFragment(show : Boolean, message : String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onHideFragment()
}
