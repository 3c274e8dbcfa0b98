/*
 * Declares the calls a presenter makes on the message attachment screen: list updates, sound and
 * frame selection, refresh and delete mode, favorites, and the empty-list view. The strategy
 * annotations decide how each call is kept for a view that is not attached yet.
 */
package com.nortetra.api.ui.screens.main.fragments.messageattachment

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.AttachmentUI

interface MessageAttachmentView : MvpView {
    /**
     * OneExecutionStateStrategy queues the call and drops it once a view has received it, so a
     * detached view gets it exactly once on attach.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateAttachments(attachments: List<AttachmentUI>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun notifyItem(pos: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onSoundSelected(soundIndex: Int, active: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onFrameSelected(frameIndex: Int, active: Boolean)

    /**
     * AddToEndSingleStrategy keeps only the latest call of this kind and replays it on every
     * reattach, so the refresh switch survives view recreation.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setRefreshEnable(enable: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setDeleteMode(enable: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun tryToDeleteItem(key: Int, name: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onRefresh(refresh: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onFavoriteSelected(word: String, pictureId: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNoItemsView(show: Boolean)
}
