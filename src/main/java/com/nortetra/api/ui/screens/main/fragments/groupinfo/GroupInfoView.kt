/*
 * Declares the commands a presenter sends to the group-info screen through the Moxy view state.
 * Each command carries a strategy that decides whether it is replayed to a newly attached view.
 * AddToEndSingle commands keep only their latest call and replay it. OneExecution commands run
 * once, waiting for a view if none is attached. The Skip command is dropped when no view is
 * attached.
 */
package com.nortetra.api.ui.screens.main.fragments.groupinfo

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.remote.http.models.ChatType
import com.nortetra.api.data.ui.models.BaseChatAdapterItem
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.data.ui.models.UserUI

interface GroupInfoView : MvpView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showChoicePhotos()

    /**
     * Only the latest URL is kept, so a recreated view restores the last photo rather than every
     * earlier update.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updPhoto(url: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateItems(items: MutableList<BaseChatAdapterItem<String>>)

    /**
     * Runs once and is not replayed, so a recreated view receives the last updateItems list but
     * not batches appended after it.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun addItems(items: MutableList<BaseChatAdapterItem<String>>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goToUserProfile(user: UserUI)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun goSettingProfile()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setEditMode(enable: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setAdminMode(enable: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun firstAttach()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun exitFromChat()

    /**
     * One-shot, so this header data is not restored on recreation the way setAdminMode is.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setGroupInfo(avatarUrl: String?, name: String, chatType: ChatType, members: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun notifyItem(pos: Int, item: BaseChatAdapterItem<String>)

    /**
     * If no view is attached at call time, the error message is discarded.
     */
    @StateStrategyType(SkipStrategy::class)
    fun onError(err: String)

    /**
     * A later call with show false replaces a stored true call, so a reattached view does not
     * reopen a finished progress indicator.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onProgress(show: Boolean, msg: String?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onShowDeleteParticipantDialog(show: Boolean, id: String?)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAddMembersView(chatUI: ChatUI)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSharedMedia(chatUI: ChatUI)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProgressUpdatePacricipants(show: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onPhotoSelected(path: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onChangeWallpapers(chatId: String, chatWallpaper: String?)
}
