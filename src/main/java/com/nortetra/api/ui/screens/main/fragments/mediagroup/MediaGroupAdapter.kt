/*
 * Shows one grid cell per media pack, with a cover image, name and item count, and forwards a tap
 * on a cell to the registered listener. The whole list is replaced by setMediaPacks. Each bound
 * holder is then sized by correctItemSize and wired to whichever listener is current at bind time.
 */
package com.nortetra.api.ui.screens.main.fragments.mediagroup

import android.content.Context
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
import com.nortetra.api.data.ui.models.MediaPackUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope

import javax.inject.Inject

@FragmentScope
class MediaGroupAdapter @Inject constructor(@ActivityContext var context: Context) : RecyclerView.Adapter<MediaGroupAdapter.MediaHolder>() {

    /**
     * setMediaPacks copies entries into this list, so later changes to the caller's list are not
     * seen.
     */
    private val mediaList: MutableList<MediaPackUI> = mutableListOf()
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    var onMediaPackClickListener: OnMediaPackClickListener? = null
    /**
     * Side length in pixels for each square cell; 0 leaves the layout's own size. Rows already on
     * screen only pick up a change after they are rebound.
     */
    var correctItemSize: Int = 0

    /**
     * Clears and refills the list, then redraws every row without a per-item diff.
     */
    fun setMediaPacks(packs: List<MediaPackUI>) {
        mediaList.clear()
        mediaList.addAll(packs)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaHolder {
        val view = layoutInflater.inflate(R.layout.adapter_media_group, parent, false)
        return MediaHolder(view)
    }

    override fun getItemCount(): Int = mediaList.size

    override fun onBindViewHolder(holder: MediaHolder, position: Int) {
        val ui = mediaList[position]
        holder.fillItem(context, ui, correctItemSize, onMediaPackClickListener)
    }

    class MediaHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgPhoto: ImageView = itemView.findViewById(R.id.img_photo)
        val contentImage: RelativeLayout = itemView.findViewById(R.id.content_image)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val txtCount: TextView = itemView.findViewById(R.id.txt_count)

        fun fillItem(context: Context, pack: MediaPackUI, size: Int, onMediaPackClickListener: OnMediaPackClickListener?) {
            // Disk caching is off for these covers, and a failed load shows the error drawable.
            val options = RequestOptions()
            options.diskCacheStrategy(DiskCacheStrategy.NONE)
            options.error(R.drawable.ic_error_photo)

            // A nonzero size makes the cell square; for example, 300 gives 300 by 300 pixels.
            if (size != 0) {
                contentImage.layoutParams.height = size
                contentImage.layoutParams.width = size
            }

            Glide.with(context.applicationContext)
                    .setDefaultRequestOptions(options)
                    .load(pack.placeHolder)
                    .into(imgPhoto)

            txtTitle.text = pack.name
            txtCount.text = pack.count.toString()

            // Set on every bind so that a recycled holder reports the pack it now shows; the
            // listener captured here is the one passed at bind time.
            contentImage.setOnClickListener {
                onMediaPackClickListener?.onClick(pack)
            }
        }
    }

    interface OnMediaPackClickListener {
        fun onClick(pack: MediaPackUI)
    }
}
