/*
 * Implements DownloadPurchaseView by recording each call as a command and forwarding it to every
 * attached view. Each method wraps its arguments in a ViewCommand and passes it to
 * mViewCommands.beforeApply, so the command's strategy can store it. It then calls the same method
 * on each view in mViews and ends with afterApply. When no view is attached, the loop and
 * afterApply are skipped, and the stored command waits for the next view, where the command's
 * apply replays the call.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.nortetra.api.data.ui.models.ProductUI
import com.nortetra.api.data.ui.models.StickerUI

open class `DownloadPurchaseView$$State`: MvpViewState<DownloadPurchaseView>(), DownloadPurchaseView {

    /**
     * The name string and strategy class must match the interface's method and annotation; a
     * change to one needs the same change here.
     */
    inner class UpdateStickersCommand(val stickers: List<StickerUI>) :
        ViewCommand<DownloadPurchaseView>("updateStickers", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DownloadPurchaseView) {
            view.updateStickers(stickers)
        }
    }

    override fun updateStickers(stickers: List<StickerUI>) {
        val updateStickersCommand = UpdateStickersCommand(stickers)
        // beforeApply runs even when no view is attached, so the strategy has stored the command
        // before any view sees it.
        mViewCommands.beforeApply(updateStickersCommand)
        // With no views, afterApply never runs, and the queued command is applied when a view
        // attaches.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.updateStickers(stickers)
            }
            // afterApply comes only after every view has run the call; for a OneExecution command
            // this step drops it from the queue.
            mViewCommands.afterApply(updateStickersCommand)
        }
    }

    inner class InitUICommand(val productUI: ProductUI) :
        ViewCommand<DownloadPurchaseView>("initUI", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DownloadPurchaseView) {
            view.initUI(productUI)
        }
    }

    override fun initUI(productUI: ProductUI) {
        val initUICommand = InitUICommand(productUI)
        // Under AddToEndSingle, an earlier initUI is replaced, so a view attaching later gets only
        // the newest product.
        mViewCommands.beforeApply(initUICommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.initUI(productUI)
            }
            mViewCommands.afterApply(initUICommand)
        }
    }

    inner class SetRefreshEnableCommand(val enable: Boolean) :
        ViewCommand<DownloadPurchaseView>("setRefreshEnable", AddToEndSingleStrategy::class.java) {
        override fun apply(view: DownloadPurchaseView) {
            view.setRefreshEnable(enable)
        }
    }

    override fun setRefreshEnable(enable: Boolean) {
        val setRefreshEnableCommand = SetRefreshEnableCommand(enable)
        // Like initUI, only the last enable value is kept for a view that attaches later.
        mViewCommands.beforeApply(setRefreshEnableCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setRefreshEnable(enable)
            }
            mViewCommands.afterApply(setRefreshEnableCommand)
        }
    }

    inner class OnRefreshCommand(val refresh: Boolean) :
        ViewCommand<DownloadPurchaseView>("onRefresh", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DownloadPurchaseView) {
            view.onRefresh(refresh)
        }
    }

    override fun onRefresh(refresh: Boolean) {
        val onRefreshCommand = OnRefreshCommand(refresh)
        // Spinner commands run once, so a view attaching later does not replay an old on or off.
        mViewCommands.beforeApply(onRefreshCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onRefresh(refresh)
            }
            mViewCommands.afterApply(onRefreshCommand)
        }
    }

    inner class OnErrorCommand(val err: String) :
        ViewCommand<DownloadPurchaseView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: DownloadPurchaseView) {
            view.onError(err)
        }
    }

    override fun onError(err: String) {
        val onErrorCommand = OnErrorCommand(err)
        // A message raised with no view attached stays queued and is shown once to the next view.
        mViewCommands.beforeApply(onErrorCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.onError(err)
            }
            mViewCommands.afterApply(onErrorCommand)
        }
    }

    inner class ShowPicturePreviewCommand(
        val show: Boolean,
        val transitionName: String,
        val sourceId: Int,
        val sourceName: String
    ) :
        ViewCommand<DownloadPurchaseView>(
            "showPicturePreview",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: DownloadPurchaseView) {
            view.showPicturePreview(show, transitionName, sourceId, sourceName)
        }
    }

    override fun showPicturePreview(
        show: Boolean,
        transitionName: String,
        sourceId: Int,
        sourceName: String
    ) {
        // All four arguments are captured, so a replay shows the same preview; hide calls with
        // false, empty names and -1 are recorded the same way.
        val showPicturePreviewCommand = ShowPicturePreviewCommand(show, transitionName, sourceId, sourceName)
        mViewCommands.beforeApply(showPicturePreviewCommand)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showPicturePreview(show, transitionName, sourceId, sourceName)
            }
            // After this runs, the preview command is gone, so re-attaching does not reopen the
            // preview.
            mViewCommands.afterApply(showPicturePreviewCommand)
        }
    }
}
