/*
 * Declares the commands a presenter can send to the profile-info screen, each tagged with a Moxy
 * state strategy that decides whether the command is replayed to a view that attaches later.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.userinfo

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.remote.http.models.User
import java.util.Date

interface ProfileInfoView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun initProfileInfo(gender: User.Gender, birthDate: Date)

    /**
     * Not stored, so an error raised while no view is attached is never shown.
     */
    @StateStrategyType(SkipStrategy::class)
    fun onError(err: String)

    /**
     * Only the latest progress state is kept for replay.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onProgress(show: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun successUpdateProfile()
}
