/*
 * Declares the profile screen's view contract. Each StateStrategyType annotation sets how its call
 * is kept for views that attach later, and ProfileView$$State uses the same strategy in the
 * matching command class.
 */
package com.nortetra.api.ui.screens.main.fragments.profile

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

interface ProfileView : MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun firstAttach()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setProfileInfo(avatarUrl: String?, phone: String?, nickname: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setEditMode(enable: Boolean)

    /**
     * Errors are only shown to a view that is attached at the time of the call.
     */
    @StateStrategyType(SkipStrategy::class)
    fun onError(err: String)

    /**
     * Only the latest progress state is remembered and reapplied after each attach.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onProgress(show: Boolean, msg: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showChoicePhotos()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updPhoto(url: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun logout()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun tryToChangeSymbolAvatar(nickname: String)

    /**
     * Kept as latest-only, so reattached views see the most recent settings map.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onCheckedFragment(settingItems: HashMap<Int, ProfilePresenter.SettingItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateAchievementCount(achieveCount: Int, level: Int, money: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onPhotoSelected(path:String)
}
