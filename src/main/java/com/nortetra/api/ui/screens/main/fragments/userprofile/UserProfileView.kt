/*
 * Contract through which the user profile presenter drives its screen: the profile header, the
 * settings list and single-row refreshes, opening a chat or its shared media, errors, progress and
 * wallpaper changes. Each annotation sets how the view state queues the call for views that are
 * detached or that reattach later.
 */
package com.nortetra.api.ui.screens.main.fragments.userprofile

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.ChatUI

interface UserProfileView : MvpView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun firstAttach()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setProfileInfo(avatarUrl:String?,phone:String?,nickname: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateSettings(settings : MutableList<BaseAdapterItem>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goToSingleChat(chatUI: ChatUI)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun notifyItem(pos : Int ,item: BaseAdapterItem)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun sharedMedia(chatUI: ChatUI)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(error: String)

    /**
     * Only the latest progress call is kept and replayed to each view that attaches later. The
     * other calls run once and are then dropped.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onProgress(show : Boolean, text : String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onChangeWallpapers(chatId:String,chatWallpaper:String?)
}
