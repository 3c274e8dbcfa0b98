/*
 * Declares the calls a Moxy presenter makes on the group chat creation screen. Each call is
 * annotated with a state strategy that decides whether it is kept and replayed to a view that
 * attaches later. CreateGroupChatView$$State implements every method and repeats the same strategy
 * in each command class.
 */
package com.nortetra.api.ui.screens.main.fragments.creategroupchat

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.UserUI

interface CreateGroupChatView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun firstAttach()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateContacts(items : List<UserUI>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showChoicePhotos()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updPhoto(url : String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(error : String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(show : Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun chatCreated(chat: ChatUI)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setSearchMode(enable : Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setVisibleAvatarIcon(visible : Boolean)


    /**
     * Position-based updates use SkipStrategy: they reach only views attached at the moment of the
     * call and are never replayed to a view that attaches later.
     */
    @StateStrategyType(SkipStrategy::class)
    fun updateOnlineStatus(pos : Int)

    @StateStrategyType(SkipStrategy::class)
    fun updateSelectedItem(pos : Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun tryToChangeSymbolAvatar(nickname : String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onPhotoSelected(path : String)

    /**
     * Kept as the last state of its kind, so a view that re-attaches receives the latest show flag
     * together with its msg, which may be null.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onCreateChat(show : Boolean,msg : String?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updatePreviewUserItems(items: List<UserUI>)


}
