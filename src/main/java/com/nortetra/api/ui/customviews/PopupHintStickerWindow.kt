/*
 * Shows a horizontal strip of hints in a popup floating above an anchor view near the touch point.
 * When there is a single hint whose picture is not on sale, it instead passes that hint straight
 * to the caller's listener and shows nothing. onShowPopupWindow sizes and places the popup from
 * the anchor's on-screen bounds, wraps a RecyclerView in a LinearLayout, and lets initRecycleList
 * attach the HintAdapter, whose clicks are routed back to the caller. The one popup instance is
 * reused, and each call replaces its content and width.
 */
package com.nortetra.api.ui.customviews

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.HintModelUI
import com.nortetra.api.ui.customviews.hintview.HintAdapter
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.utils.ScreenUtil

class PopupHintStickerWindow(val context: Context) {

    val popup = PopupWindow(context)

    fun onShowPopupWindow(anchor: View, touchPosition: Point, hints: List<HintModelUI>,
                          onHintClickListener: HintAdapter.HintClickListener?) {
        val hintAdapter = HintAdapter(context, hints)
        // With exactly one non-sale hint there is nothing to choose, so it is reported as clicked
        // at once. An empty list skips this shortcut and opens a popup with an empty strip.
        if (hints.size == 1 && !hints.first().picture.sale) {
            val firstHint = hints.first()
            onHintClickListener?.onHintClick(firstHint)
        } else {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            val leftAnchor = rect.left
            // This is the distance from the anchor's left edge to the screen's right edge, so
            // rightAnchor - leftAnchor is the screen width minus twice that inset: on a 1080 px
            // screen with the anchor at 40 px, that is 1000 px.
            val rightAnchor = ScreenUtil.getDisplayWidth(context) - rect.left
            // If 13.toPx() is 39 and 40.toPx() is 120, eight hints estimate 999 px and fit the
            // 1000 px span as WRAP_CONTENT, while nine estimate 1119 px and cap the popup width at
            // 1000 px.
            val maxContentWidth = 13.toPx() + hints.size * 40.toPx()
            val contentWidth = if (maxContentWidth > (rightAnchor - leftAnchor)) rightAnchor - leftAnchor else ViewGroup.LayoutParams.WRAP_CONTENT
            // Center the popup on the touch point, keeping it from starting left of the anchor
            var horizontalOffset = touchPosition.x - rect.left - maxContentWidth / 2
            // With the touch at x 300, the anchor at 40 and a 999 px estimate, 260 - 499 is
            // negative, so the offset becomes 0.
            if (touchPosition.x - rect.left - maxContentWidth / 2 < 0)
                horizontalOffset = 0
            else if (touchPosition.x - rect.left + maxContentWidth / 2 > rightAnchor)
                horizontalOffset = if (touchPosition.x - rect.left - maxContentWidth / 2 > 0) touchPosition.x - rect.left - maxContentWidth / 2 else 0
            // showAsDropDown measures offsets from the anchor's bottom-left corner, so this
            // negative y puts the popup's top 40.toPx() above the anchor's top edge.
            val popupY = -(rect.height() + 40.toPx())
            val popupContentLayout = LinearLayout(context)
            popupContentLayout.gravity = Gravity.CENTER
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER
            popupContentLayout.layoutParams = layoutParams
            popupContentLayout.setBackgroundResource(R.drawable.shape_hint_sticker)
            val recyclerView = RecyclerView(context)
            recyclerView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            popupContentLayout.addView(recyclerView)
            popup.contentView = popupContentLayout
            popup.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popup.width = contentWidth
            popup.isOutsideTouchable = true
            popup.isFocusable = false
            popup.isClippingEnabled = true
            initRecycleList(context, recyclerView, hintAdapter, onHintClickListener)
            popup.setBackgroundDrawable(BitmapDrawable())
            popup.showAsDropDown(anchor, horizontalOffset, popupY, Gravity.CENTER)
        }
    }

    private fun initRecycleList(context: Context, recycler: RecyclerView, hintAdapter: HintAdapter,
                                onHintClickListener: HintAdapter.HintClickListener?) {
        val layoutManager = LinearLayoutManager(context, LinearLayout.HORIZONTAL, false)
        recycler.itemAnimator = DefaultItemAnimator()
        recycler.layoutManager = layoutManager
        recycler.setHasFixedSize(true)
        // The adapter's clicks are rerouted: a sale hint goes to the caller's onBuyClick with the
        // popup left open, and any other hint closes the popup before onHintClick reaches the
        // caller.
        hintAdapter.onHintClickListener = object : HintAdapter.HintClickListener {
            override fun onHintClick(hint: HintModelUI) {
                if (hint.picture.sale)
                    onHintClickListener?.onBuyClick(hint)
                else {
                    dismiss()
                    onHintClickListener?.onHintClick(hint)
                }
            }

            override fun onBuyClick(hint: HintModelUI) {

            }
        }
        recycler.adapter = hintAdapter
    }

    fun dismiss() {
        popup.dismiss()
    }

}
