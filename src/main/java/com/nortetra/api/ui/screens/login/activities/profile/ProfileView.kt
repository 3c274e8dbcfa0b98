/*
 * Lists the calls the presenter can make on the profile screen, each tagged with how the view
 * state keeps it for views that attach later: AddToEndSingle keeps only the latest call of that
 * method, OneExecution delivers once and then drops it, and Skip is never stored.
 */
package com.nortetra.api.ui.screens.login.activities.profile

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface ProfileView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setProfileInfo(avatarUrl: String?, nickname: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showChoicePhotos()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updPhoto(url: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onProgress(show: Boolean, msg: String?)

    /**
     * A view attached after a failure never receives the error.
     */
    @StateStrategyType(SkipStrategy::class)
    fun onError(err: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun activityDestroy()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onSuccessUpdateProfile()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onPhotoSelected(path: String)
}
