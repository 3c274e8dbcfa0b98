/*
 * Shows sticker tiles in a RecyclerView through a header/footer-capable base adapter, with both
 * header and footer switched off. Callers push a list through updateStickers and set
 * correctItemSize, deleteModeEnable and the click listener. Each bind hands these to
 * StickerItemHolder.fillItem, which sizes the card, loads the icon, picks the click action and
 * toggles delete mode. In delete mode each attached holder subscribes to one shared, endlessly
 * running animator that rotates its sticker container, so all stickers wobble in step.
 */
package com.nortetra.api.ui.screens.main.fragments.stickerpack

import android.animation.ValueAnimator
import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.StickerUI
import com.nortetra.api.glide.GlideUrlFetcher
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope
import com.nortetra.api.ui.common.BaseHFAdapter

import javax.inject.Inject

@FragmentScope
class StickerRecyclerAdapter @Inject
constructor(@ActivityContext var context: Context) : BaseHFAdapter<StickerRecyclerAdapter.StickerHeaderHolder, StickerRecyclerAdapter.StickerItemHolder, StickerRecyclerAdapter.StickerFooterHolder>() {

    var onStickerClickListener: OnStickerClickListener? = null
    // Read only at bind time, so a change shows after the items are rebound, for example through
    // notifyDataSetChanged.
    var deleteModeEnable = false
    // Side length in pixels, applied as both width and height of each card; like deleteModeEnable,
    // it takes effect only on rebind.
    var correctItemSize = 0
    private val layoutInflater = LayoutInflater.from(context)
    private val stickerList = mutableListOf<StickerUI>()

    // Copies the given elements into the adapter's own list, then rebinds every item.
    fun updateStickers(mediaList: List<StickerUI>) {
        this.stickerList.clear()
        this.stickerList.addAll(mediaList)
        notifyDataSetChanged()
    }

    override fun getBasicItemCount(): Int {
        return stickerList.size
    }

    // Header and footer holders wrap an empty View, and their bind methods do nothing; useHeader
    // and useFooter below return false.
    override fun onCreateHeaderViewHolder(parent: ViewGroup?, viewType: Int): StickerHeaderHolder {
        return StickerHeaderHolder(View(context))
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup?, viewType: Int): StickerFooterHolder {
        return StickerFooterHolder(View(context))
    }

    override fun onBindHeaderView(holder: StickerHeaderHolder, position: Int) {

    }

    override fun onBindFooterView(holder: StickerFooterHolder, position: Int) {

    }

    override fun onCreateBasicItemViewHolder(parent: ViewGroup?, viewType: Int): StickerItemHolder {
        return StickerItemHolder(layoutInflater.inflate(R.layout.adapter_sticker_item, parent, false))
    }

    override fun onBindBasicItemView(holder: StickerItemHolder, position: Int) {
        holder.fillItem(context, stickerList[position], correctItemSize, deleteModeEnable, onStickerClickListener)
    }

    // Payloads are ignored, so a partial update still does a full bind.
    override fun onBindBasicItemView(holder: StickerItemHolder, position: Int, payloads: List<Any>?) {
        onBindBasicItemView(holder, position)
    }

    override fun useFooter(): Boolean {
        return false
    }

    override fun useHeader(): Boolean {
        return false
    }

    class StickerHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class StickerFooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class StickerItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            // Shared wobble animation driving all stickers while delete mode is on
            @JvmStatic
            val rotateAnimator: ValueAnimator = ValueAnimator.ofFloat(-7F, 7F).apply {
                // With INFINITE repeats in REVERSE mode, the angle goes from -7 to 7 degrees and
                // back, each leg taking 60 ms, so one full wobble lasts 120 ms.
                this.repeatCount = ValueAnimator.INFINITE
                this.repeatMode = ValueAnimator.REVERSE
                this.duration = 60
                this.start()
            }
        }

        val imgStickerContainer = itemView.findViewById<RelativeLayout>(R.id.sticker_content)
        val imgSticker = itemView.findViewById<ImageView>(R.id.img_sticker)
        val imgDeleteSticker = itemView.findViewById<ImageView>(R.id.img_delete_sticker)
        val content = itemView.findViewById<LinearLayout>(R.id.content_sticker)
        val card = itemView.findViewById<CardView>(R.id.content_card)
        val layoutSale = itemView.findViewById<RelativeLayout>(R.id.layout_sale)
        private var deleteModeOn = false
        /**
         * One listener instance per holder, so the remove and add calls always refer to the same
         * registration.
         */
        private val rotateListener = ValueAnimator.AnimatorUpdateListener {
            imgStickerContainer.rotation = it.animatedValue as Float
        }

        /**
         * Works with fillItem: a holder bound in delete mode while detached subscribes when it
         * attaches, and detaching unsubscribes, so off-screen holders are not rotated.
         */
        init {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Removing before adding keeps at most one registration for this holder, even
                    // if attach fires more than once.
                    rotateAnimator.removeUpdateListener(rotateListener)
                    if (deleteModeOn) rotateAnimator.addUpdateListener(rotateListener)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    rotateAnimator.removeUpdateListener(rotateListener)
                }
            })
        }

        fun fillItem(context: Context, item: StickerUI, width: Int, deleteMode: Boolean, onStickerClickListener: OnStickerClickListener?) {

            // The card is made square, using the adapter's correctItemSize.
            this.card.layoutParams.width = width
            this.card.layoutParams.height = width

            // The animator is shared by every holder. Each holder keeps one listener on it, only
            // while bound in delete mode and attached to a window.
            deleteModeOn = deleteMode
            rotateAnimator.removeUpdateListener(rotateListener)
            if (deleteMode) {
                if (ViewCompat.isAttachedToWindow(itemView)) rotateAnimator.addUpdateListener(rotateListener)
            } else {
                // A recycled holder may still hold an angle from an earlier delete-mode bind, so
                // the rotation is reset here.
                imgStickerContainer.rotation = 0f
            }

            if (deleteMode)
                imgDeleteSticker.visibility = View.VISIBLE
            else
                imgDeleteSticker.visibility = View.GONE

            // Loads through the application context. DATA disk caching keeps the fetched source
            // data, a failed load shows ic_err_picture, and the image cross-fades in.
            Glide.with(context.applicationContext).setDefaultRequestOptions(RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.drawable.ic_err_picture))
                    .load(GlideUrlFetcher().buildProductUrl(item.iconId))
                    .transition(DrawableTransitionOptions.withCrossFade()).into(imgSticker)

            // A null productCode hides the sale badge and sends taps to onClick. Otherwise the
            // badge is shown and taps go to goShop. Both calls pass item.iconId.
            if (item.productCode == null) {
                layoutSale.visibility = View.GONE
                imgStickerContainer.setOnClickListener {
                    onStickerClickListener?.onClick(item.iconId)
                }
            } else {
                layoutSale.visibility = View.VISIBLE
                imgStickerContainer.setOnClickListener {
                    onStickerClickListener?.goShop(item.iconId)
                }
            }

            // A long press always asks the listener for delete mode, and returning true consumes
            // the press so no plain click follows.
            imgStickerContainer.setOnLongClickListener {
                onStickerClickListener?.onDeleteMode()
                return@setOnLongClickListener true
            }

        }

    }

    // Callbacks from the sticker tiles. onClick and goShop receive the sticker's iconId, and
    // onDeleteMode takes no arguments.
    interface OnStickerClickListener {
        fun onClick(id: Int)
        fun goShop(code: Int)
        fun onDeleteMode()
    }

}
