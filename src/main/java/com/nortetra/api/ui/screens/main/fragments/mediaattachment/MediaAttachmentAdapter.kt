/*
 * Keeps its own list of MediaUI and, on each bind, hands the item plus the current cell size and
 * listener to MediaHolder.fillItem. fillItem sizes the square cell, loads the file with Glide and
 * wires the clicks. The order number is not stored here: it is read at bind time from
 * MediaAttachmentPresenter's shared checked list, so a cell shows a new number only when it is
 * rebound.
 */
package com.nortetra.api.ui.screens.main.fragments.mediaattachment

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.format.DateFormat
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
import com.nortetra.api.data.ui.models.MediaUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope

import java.util.Calendar
import java.util.TimeZone

import javax.inject.Inject

/**
 * Grid of gallery media. A tap checks or unchecks a medium, a long press opens it full screen. A
 * checked medium shows its order number, a video its length.
 */
@FragmentScope
class MediaAttachmentAdapter @Inject constructor(@ActivityContext var context: Context) : RecyclerView.Adapter<MediaAttachmentAdapter.MediaHolder>() {

    /**
     * setMedia copies the given elements in, so later changes to the caller's list show only after
     * another setMedia.
     */
    private val mediaList = mutableListOf<MediaUI>()
    private val layoutInflater = LayoutInflater.from(context)
    private var onMediaClickListener: OnMediaClickListener? = null
    private var correctItemSize = 0

    fun setMedia(list: List<MediaUI>) {
        mediaList.clear()
        mediaList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Rebinds only pos. That is enough when a medium is newly checked, since it takes the next
     * number and no other number moves.
     */
    fun updateCheckedPos(pos: Int) {
        notifyItemChanged(pos)
    }

    fun setOnMediaClickListener(listener: OnMediaClickListener?) {
        onMediaClickListener = listener
    }

    /**
     * Pixel side of the square cell; 0 keeps the layout's own size.
     */
    fun setCorrectItemSize(itemSize: Int) {
        correctItemSize = itemSize
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaHolder =
            MediaHolder(layoutInflater.inflate(R.layout.adapter_media_group, parent, false))

    override fun getItemCount(): Int = mediaList.size

    override fun onBindViewHolder(holder: MediaHolder, position: Int) {
        // Size and listener are read at bind time, so they must be set before the cells bind to
        // take effect on them.
        holder.fillItem(context, mediaList[position], correctItemSize, onMediaClickListener)
    }

    class MediaHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgPhoto: ImageView = itemView.findViewById(R.id.img_photo)
        val contentImage: RelativeLayout = itemView.findViewById(R.id.content_image)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val txtCount: TextView = itemView.findViewById(R.id.txt_count)

        fun fillItem(context: Context, media: MediaUI, size: Int, onMediaClickListener: OnMediaClickListener?) {
            if (size != 0) {
                contentImage.layoutParams.height = size
                contentImage.layoutParams.width = size
            }
            // The viewer finds the cell it opens from by this name.
            imgPhoto.transitionName = media.path
            // DiskCacheStrategy.NONE keeps no disk copy of the local file; a failed load shows
            // ic_error_photo.
            Glide.with(context.applicationContext)
                    .setDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.ic_error_photo))
                    .load(media.path)
                    .into(imgPhoto)

            txtTitle.text = if (media.isVideo)
                // The duration goes into a UTC calendar so no time-zone offset is added: 75000 ms
                // becomes 00:01:15 and formats as 1 minute 15 seconds.
                DateFormat.format(context.getString(R.string.formatMinutesSeconds),
                        Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = media.duration }) else ""
            // checkedNumber is the index + 1 in the shared list, so the third checked medium shows
            // 3; an unchecked one gets 0 and an empty label.
            val number = if (media.checked) MediaAttachmentPresenter.checkedNumber(media) else 0
            txtCount.text = if (number > 0) number.toString() else ""
            imgPhoto.alpha = if (media.checked) 0.6f else 1f

            contentImage.setOnClickListener { onMediaClickListener?.onCheckClick(media) }
            contentImage.setOnLongClickListener {
                onMediaClickListener?.onMediaClick(media)
                // Returning true consumes the long press, so no tap, and no check, follows it.
                true
            }
        }
    }

    interface OnMediaClickListener {
        fun onCheckClick(media: MediaUI)
        fun onMediaClick(media: MediaUI)
    }
}
