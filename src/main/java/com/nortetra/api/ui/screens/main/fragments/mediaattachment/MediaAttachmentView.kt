/*
 * Declares the screen operations a presenter can call on the media attachment screen, and tags
 * each with a Moxy state strategy that decides whether the call is kept and replayed when a view
 * reattaches.
 */
package com.nortetra.api.ui.screens.main.fragments.mediaattachment

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.nortetra.api.data.ui.models.MediaUI

interface MediaAttachmentView : MvpView {

    /**
     * One-shot: delivered once, held until a view attaches if none is attached, then dropped, so a
     * recreated view does not load the list twice.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateMedia(mediaList: MutableList<MediaUI>)

    /**
     * Skip strategy: reaches only views attached at call time and is never stored, so calls made
     * while detached are lost.
     */
    @StateStrategyType(SkipStrategy::class)
    fun updCheckedPos(pos: Int)

    @StateStrategyType(SkipStrategy::class)
    fun updItems()

    /**
     * Only the latest call of this name is kept and replayed on reattach, so a recreated view
     * restores the last shown state.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showGalleryButton(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSendMediaButton(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNoItems(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showToolbar(show: Boolean, title: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setCheckedCountMedia(count: Int, limit: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLocalMediaViewer(show: Boolean, mediaList: MutableList<MediaUI>, transitionName: String, startPos: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onError(err: String)
}
