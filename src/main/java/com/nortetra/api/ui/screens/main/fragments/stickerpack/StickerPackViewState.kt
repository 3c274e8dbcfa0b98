/*
 * Records each view call as a command in the view-state queue and forwards it to every attached
 * view, so a view that attaches later can be brought up to date by replaying the queue. Each
 * interface method builds its matching inner command, passes it to mViewCommands.beforeApply,
 * calls every view in mViews, then calls afterApply. The strategy in each command's constructor
 * decides what the queue does: AddToEndSingleStrategy keeps only the newest command of that kind,
 * while OneExecutionStateStrategy drops a command once it has been applied. The inner command
 * classes hold the arguments so a call can be rerun later through apply.
 */
package com.nortetra.api.ui.screens.main.fragments.stickerpack

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.ProductUI
import com.nortetra.api.data.ui.models.StickerUI

/**
 * Implements StickerPackView itself so a presenter can talk to this object in place of a real
 * view; mViews and mViewCommands come from MvpViewState.
 */
class `StickerPackView$$State` : MvpViewState<StickerPackView>(), StickerPackView {

    override fun showNoItemsView(show: Boolean, productUI: ProductUI?) {
        val command = ShowNoItemsViewCommand(show, productUI)
        mViewCommands.beforeApply(command)

        // The command was already queued above, so returning here with no view attached leaves it
        // queued for replay on attach and skips afterApply.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showNoItemsView(show, productUI)
        }

        // afterApply runs only after every attached view has been called; for a one-execution
        // command, this is where it leaves the queue.
        mViewCommands.afterApply(command)
    }

    /**
     * Captures both arguments, including a null productUI, so a replay passes exactly what the
     * presenter first sent.
     */
    inner class ShowNoItemsViewCommand constructor(val show: Boolean, val productUI: ProductUI?) :
        ViewCommand<StickerPackView>("showNoItemsView", AddToEndSingleStrategy::class.java) {
        override fun apply(view: StickerPackView) {
            view.showNoItemsView(show, productUI)
        }
    }

    /**
     * Refresh signals run once: one sent with no view attached waits for the next attach, and once
     * applied it is not replayed.
     */
    override fun onRefresh(refresh: Boolean) {
        val command = OnRefreshCommand(refresh)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onRefresh(refresh)
        }

        mViewCommands.afterApply(command)
    }

    inner class OnRefreshCommand constructor(val refresh: Boolean) :
        ViewCommand<StickerPackView>("onRefresh", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StickerPackView) {
            view.onRefresh(refresh)
        }
    }

    /**
     * A new call replaces any earlier queued update of the same kind, so a reattached view
     * receives only the latest sticker list.
     */
    override fun updateStickers(stickers: List<StickerUI>) {
        val command = UpdateStickersCommand(stickers)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.updateStickers(stickers)
        }

        mViewCommands.afterApply(command)
    }

    inner class UpdateStickersCommand constructor(val stickers: List<StickerUI>) :
        ViewCommand<StickerPackView>("updateStickers", AddToEndSingleStrategy::class.java) {
        override fun apply(view: StickerPackView) {
            view.updateStickers(stickers)
        }
    }

    /**
     * Delete mode is sent as a one-off event, so once it is applied, a recreated view is not told
     * the mode again.
     */
    override fun setDeleteMode(enable: Boolean) {
        val command = SetDeleteModeCommand(enable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setDeleteMode(enable)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetDeleteModeCommand constructor(val enable: Boolean) :
        ViewCommand<StickerPackView>("setDeleteMode", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StickerPackView) {
            view.setDeleteMode(enable)
        }
    }

    /**
     * As with updateStickers, only the latest enable flag stays queued, and it is reapplied to a
     * reattached view.
     */
    override fun setRefreshEnable(enable: Boolean) {
        val command = SetRefreshEnableCommand(enable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.setRefreshEnable(enable)
        }

        mViewCommands.afterApply(command)
    }

    inner class SetRefreshEnableCommand constructor(val enable: Boolean) :
        ViewCommand<StickerPackView>("setRefreshEnable", AddToEndSingleStrategy::class.java) {
        override fun apply(view: StickerPackView) {
            view.setRefreshEnable(enable)
        }
    }

    /**
     * Favorite, emoji and sticker selections each carry only an id and follow the same
     * one-execution path.
     */
    override fun onFavoriteSelected(id: Int) {
        val command = OnFavoriteSelectedCommand(id)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onFavoriteSelected(id)
        }

        mViewCommands.afterApply(command)
    }

    inner class OnFavoriteSelectedCommand constructor(val id: Int) :
        ViewCommand<StickerPackView>("onFavoriteSelected", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StickerPackView) {
            view.onFavoriteSelected(id)
        }
    }

    override fun onEmojiSelected(id: Int) {
        val command = OnEmojiSelectedCommand(id)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onEmojiSelected(id)
        }

        mViewCommands.afterApply(command)
    }

    inner class OnEmojiSelectedCommand constructor(val id: Int) :
        ViewCommand<StickerPackView>("onEmojiSelected", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StickerPackView) {
            view.onEmojiSelected(id)
        }
    }

    override fun onStickerSelected(id: Int) {
        val command = OnStickerSelectedCommand(id)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onStickerSelected(id)
        }

        mViewCommands.afterApply(command)
    }

    inner class OnStickerSelectedCommand constructor(val id: Int) :
        ViewCommand<StickerPackView>("onStickerSelected", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StickerPackView) {
            view.onStickerSelected(id)
        }
    }

    /**
     * The delete request is one-off: it reaches the view once, either now or on the next attach,
     * and is not replayed.
     */
    override fun tryToDeleteItem(id: Int) {
        val command = TryToDeleteItemCommand(id)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.tryToDeleteItem(id)
        }

        mViewCommands.afterApply(command)
    }

    inner class TryToDeleteItemCommand constructor(val id: Int) :
        ViewCommand<StickerPackView>("tryToDeleteItem", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StickerPackView) {
            view.tryToDeleteItem(id)
        }
    }

    /**
     * The message is held in the command until it is applied, so an error raised while no view is
     * attached is still shown once on attach.
     */
    override fun onError(msg: String) {
        val command = OnErrorCommand(msg)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.onError(msg)
        }

        mViewCommands.afterApply(command)
    }

    inner class OnErrorCommand constructor(val msg: String) :
        ViewCommand<StickerPackView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: StickerPackView) {
            view.onError(msg)
        }
    }

}
