/*
 * Shows purchased stickers in a RecyclerView, each as a square card holding a remotely loaded icon
 * and a name, and reports taps on an icon to a listener. The fragment-scoped adapter keeps its own
 * list, which updateStickers replaces whole. At bind time it passes the shared correctItemSize and
 * listener into the holder. Each holder finds its views once and is refilled on every bind.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers.downloadpack

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.StickerUI
import com.nortetra.api.glide.GlideUrlFetcher
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope
import com.nortetra.api.ui.extensions.toPx

import javax.inject.Inject

@FragmentScope
class DownloadPurchaseAdapter @Inject constructor(@ActivityContext var context: Context) : RecyclerView.Adapter<DownloadPurchaseAdapter.DownloadHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    var onPurchaseListener: OnPurchaseListener? = null

    private val stickerList = mutableListOf<StickerUI>()

    /**
     * Card width and height in pixels. It starts at 0, so cards bound before it is set are drawn
     * with zero size.
     */
    var correctItemSize = 0

    /**
     * Copies the incoming items instead of keeping the caller's list, then redraws every row. An
     * empty list clears all rows.
     */
    fun updateStickers(mediaList: List<StickerUI>) {
        stickerList.clear()
        stickerList.addAll(mediaList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadHolder {
        val view = layoutInflater.inflate(R.layout.adapter_download_sticker_item, parent, false)
        return DownloadHolder(view)
    }

    override fun getItemCount(): Int = stickerList.size

    /**
     * correctItemSize and the listener are read at bind time, so later changes to them reach only
     * rows bound afterwards.
     */
    override fun onBindViewHolder(holder: DownloadHolder, position: Int) =
        holder.fillItem(context, stickerList[position], correctItemSize, onPurchaseListener)


    class DownloadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgStickerContainer: RelativeLayout = itemView.findViewById(R.id.sticker_content)
        val imgSticker: ImageView = itemView.findViewById(R.id.img_sticker)
        val imgDeleteSticker: ImageView = itemView.findViewById(R.id.img_delete_sticker)
        val content: LinearLayout = itemView.findViewById(R.id.content_sticker)
        val card: CardView = itemView.findViewById(R.id.content_card)
        val nameSticker: TextView = itemView.findViewById(R.id.txt_name_sticker)

        fun fillItem(
            context: Context,
            item: StickerUI,
            width: Int,
            onPurchaseListener: OnPurchaseListener?
        ) {
            // The card is square, sized to the computed item width
            card.layoutParams.apply {
                this.width = width
                height = width
            }

            card.setPreventCornerOverlap(true)

            imgSticker.apply {
                layoutParams.apply {
                    // The icon is inset from the card by 16.toPx() on each axis, so it stays
                    // smaller than the card.
                    this.width = width - 16.toPx()
                    height = width - 16.toPx()
                }

                // Glide is bound to the application context rather than the activity. DATA caches
                // the fetched source data, and a failed load shows ic_err_picture.
                Glide.with(context.applicationContext)
                    .setDefaultRequestOptions(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .error(R.drawable.ic_err_picture)
                    )
                    .load(GlideUrlFetcher().buildProductUrl(item.iconId))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgSticker)
                // The icon id as a string becomes the view's transition name, which the click
                // listener passes on.
                transitionName = item.iconId.toString()
            }

            // Set on every bind, so recycled rows never show the delete icon.
            imgDeleteSticker.visibility = View.GONE
            nameSticker.text = item.name

            // The listener is replaced on each bind and captures this item, so a recycled holder
            // reports its current sticker. With no listener, taps do nothing.
            imgSticker.setOnClickListener {
                onPurchaseListener?.onPictureClick(
                    item.iconId,
                    item.name,
                    imgSticker.transitionName
                )
            }
        }
    }

    /**
     * Receives the tapped sticker's icon id, its name and the icon view's transition name.
     */
    interface OnPurchaseListener {
        fun onPictureClick(pictureId: Int, name: String, transitionName: String)
    }
}
