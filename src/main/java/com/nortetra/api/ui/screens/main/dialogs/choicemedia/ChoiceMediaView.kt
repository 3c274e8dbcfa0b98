/*
 * Defines the picker screen's view calls. Each is marked one-execution, so it reaches the view
 * once, even when it is held while the view is detached, and it is not replayed afterwards.
 */
package com.nortetra.api.ui.screens.main.dialogs.choicemedia

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.PhotoUI

interface ChoiceMediaView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updatePhotos(photos: List<PhotoUI>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setAddedImages(count: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(error: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onCheckedPhotos(photos: List<PhotoUI>)
}
