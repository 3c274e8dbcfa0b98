/*
 * Shows a grid of attachments from its own copy of the list and passes three pieces of display
 * state (delete mode, item width, click listener) into ItemHolder.fillItem on every bind. The item
 * width is worked out from the parent whenever a holder is created, so a new span count only
 * applies once the next holder is made. All holders share one endless animator. In delete mode
 * each holder hooks its own listener onto it, and leaving delete mode strips every listener from
 * it. Taps and long taps go to the listener with the item's key.
 */
package com.nortetra.api.ui.screens.main.fragments.messageattachment

import android.animation.ValueAnimator
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.AttachmentUI
import com.nortetra.api.glide.GlideUrlFetcher
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope

import javax.inject.Inject

/**
 * Grid of attachments: an item shows its icon, or else the picture of its id, with its name. A
 * chosen item has its name coloured; in delete mode the items wobble and show the delete mark.
 */
@FragmentScope
class MessageAttachmentAdapter @Inject constructor(@ActivityContext var context: Context) : RecyclerView.Adapter<MessageAttachmentAdapter.ItemHolder>() {

    /**
     * This is the adapter's own list: updateAttachments copies the given items into it, and
     * getItemCount and onBindViewHolder index only this list.
     */
    private val attachments = mutableListOf<AttachmentUI>()
    private val layoutInflater = LayoutInflater.from(context)
    private var onAttachmentClickListener: OnAttachmentClickListener? = null
    /**
     * Read at every bind; setDeleteModeEnable rebinds all rows, so every holder starts or stops
     * the wobble together.
     */
    private var deleteModeEnable = false
    /**
     * Divisor of the parent width, so it must stay at least 1. Integer division drops the rest:
     * 1080 px over 4 columns gives 270 px items.
     */
    private var spanCount = 1
    /**
     * Stays 0 until a holder is created in a parent that has a width; while it is 0, fillItem
     * leaves the card's layout size as inflated.
     */
    private var itemWidth = 0

    fun updateAttachments(attachments: List<AttachmentUI>) {
        this.attachments.clear()
        this.attachments.addAll(attachments)
        notifyDataSetChanged()
    }

    /**
     * Rebinds only the row at pos, which must be a valid index into the current list.
     */
    fun notifyItem(pos: Int) {
        notifyItemChanged(pos)
    }

    fun setDeleteModeEnable(enable: Boolean) {
        deleteModeEnable = enable
        notifyDataSetChanged()
    }

    /**
     * Items are square and share the list's width between this many columns.
     */
    fun setSpanCount(count: Int) {
        spanCount = count
    }

    fun setOnAttachmentClickListener(listener: OnAttachmentClickListener?) {
        onAttachmentClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        // The list is laid out by the time its first row is made, so its width is known here.
        if (parent.width > 0) itemWidth = parent.width / spanCount
        return ItemHolder(layoutInflater.inflate(R.layout.adapter_download_sticker_item, parent, false))
    }

    override fun getItemCount(): Int = attachments.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.fillItem(context, attachments[position], itemWidth, deleteModeEnable, onAttachmentClickListener)
    }

    /**
     * Binds one square card. Its rotation listener is added to or removed from the shared
     * animator, depending on the delete mode passed in.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            // Shared wobble of all items while delete mode is on
            @JvmStatic
            val rotateAnimator: ValueAnimator = ValueAnimator.ofFloat(-7F, 7F).apply {
                // The animator starts once, when the companion is first used, and never stops. It
                // swings from -7 to 7 degrees and back, 60 ms each way; with no listeners attached
                // it moves nothing.
                this.repeatCount = ValueAnimator.INFINITE
                this.repeatMode = ValueAnimator.REVERSE
                this.duration = 60
                this.start()
            }
        }

        val container: RelativeLayout = itemView.findViewById(R.id.sticker_content)
        val imgAttachment: ImageView = itemView.findViewById(R.id.img_sticker)
        val imgDelete: ImageView = itemView.findViewById(R.id.img_delete_sticker)
        val card: CardView = itemView.findViewById(R.id.content_card)
        val txtName: TextView = itemView.findViewById(R.id.txt_name_sticker)
        /**
         * One listener object per holder, kept so that removeUpdateListener can find the same
         * instance on a rebind.
         */
        private val rotateListener = ValueAnimator.AnimatorUpdateListener { container.rotation = it.animatedValue as Float }

        fun fillItem(context: Context, item: AttachmentUI, width: Int, deleteMode: Boolean, onAttachmentClickListener: OnAttachmentClickListener?) {
            if (width > 0) {
                card.layoutParams.width = width
                card.layoutParams.height = width
            }

            if (deleteMode) {
                // Removing before adding keeps repeated binds of one holder from attaching its
                // listener twice.
                rotateAnimator.removeUpdateListener(rotateListener)
                rotateAnimator.addUpdateListener(rotateListener)
                imgDelete.visibility = View.VISIBLE
            } else {
                // This drops the listeners of every holder, not just this one. That fits because
                // delete mode is a single adapter-wide flag and turning it off rebinds all rows.
                rotateAnimator.removeAllUpdateListeners()
                // A recycled or stopped holder may be caught mid-swing, so its rotation is set
                // back to upright.
                container.rotation = 0f
                imgDelete.visibility = View.GONE
            }

            // An iconId of -1 means no icon. An icon takes priority over the picture id.
            if (item.iconId != -1) {
                imgAttachment.setImageResource(item.iconId)
            } else if (item.id != null) {
                // Pictures are fetched through the application context. The DATA disk cache keeps
                // the fetched source, and ic_err_picture is shown if the load fails.
                Glide.with(context.applicationContext).setDefaultRequestOptions(RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .error(R.drawable.ic_err_picture))
                        .load(GlideUrlFetcher().buildProductUrl(item.id))
                        .into(imgAttachment)
            }

            txtName.text = item.name
            txtName.setTextColor(ContextCompat.getColor(context, if (item.checked) R.color.fill_blue else R.color.text_second_color))

            // The key is the id when there is one and the list index otherwise. For example, a
            // sound item with id 5 sends 5.
            val key = item.id ?: item.index
            container.setOnClickListener { onAttachmentClickListener?.onAttachmentClick(key) }
            // Returning true consumes the long tap, so no ordinary click follows it.
            container.setOnLongClickListener {
                onAttachmentClickListener?.onDeleteMode()
                true
            }
        }
    }

    /**
     * Receives taps on items by their key, and the long tap that asks for delete mode.
     */
    interface OnAttachmentClickListener {
        fun onAttachmentClick(key: Int)
        fun onDeleteMode()
    }
}
