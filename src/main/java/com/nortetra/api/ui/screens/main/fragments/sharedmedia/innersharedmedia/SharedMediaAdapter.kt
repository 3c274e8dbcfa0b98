package com.nortetra.api.ui.screens.main.fragments.sharedmedia.innersharedmedia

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
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.transfers.TransferUtils
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.BaseMedia
import com.nortetra.api.data.ui.models.MessageUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * The grid of a chat's pictures and videos under date headers, as SharedMediaPresenter lists them:
 * a MessageUI item per cell (media_item) and a time in ms per header (media_date).
 */
@FragmentScope
class SharedMediaAdapter @Inject constructor(@ActivityContext var context: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * With automatic photo download on, cells show the full picture; otherwise its thumbnail.
     */
    @Inject
    lateinit var globalSetting: GlobalSetting

    var onSharedMediaListener: OnSharedMediaListener? = null
    /**
     * Pixel side of a square cell. 0 keeps the layout's own size.
     */
    var correctItemSize: Int = 0

    private val items: MutableList<BaseAdapterItem> = mutableListOf()
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * The presenter hands over its whole list each time. Unless update is set (a refresh from the
     * start), a longer list only adds items at the end.
     */
    fun updateMediaList(list: List<BaseAdapterItem>, update: Boolean) {
        val oldSize = items.size
        items.clear()
        items.addAll(list)
        if (!update && items.size > oldSize) {
            notifyItemRangeInserted(oldSize, items.size - oldSize)
        } else {
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                context.resources.getInteger(R.integer.media_date) ->
                    DateHolder(layoutInflater.inflate(R.layout.adapter_shared_media_date, parent, false))
                context.resources.getInteger(R.integer.media_item) ->
                    MediaHolder(layoutInflater.inflate(R.layout.adapter_shared_media_item, parent, false))
                else -> throw IllegalArgumentException("ViewType $viewType is wrong")
            }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding near the end asks the presenter for the next page.
        onSharedMediaListener?.onVisibleItem(position)
        val item = items[position].item
        when (holder) {
            is DateHolder -> holder.txtDate.text = formatDate(item as Long)
            is MediaHolder -> holder.fill(item as MessageUI)
        }
    }

    /**
     * Headers of the current year show day and month, older ones the year too.
     */
    private fun formatDate(time: Long): String {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        calendar.timeInMillis = time
        val pattern = if (calendar[Calendar.YEAR] == year) R.string.chatDate else R.string.chatFullDate
        return SimpleDateFormat(context.getString(pattern), context.resources.configuration.locale).format(Date(time))
    }

    inner class MediaHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentMedia: RelativeLayout = itemView.findViewById(R.id.content_media)
        val imgMedia: ImageView = itemView.findViewById(R.id.img_media)
        val txtDuration: TextView = itemView.findViewById(R.id.txt_duration)

        fun fill(message: MessageUI) {
            if (correctItemSize != 0) {
                contentMedia.layoutParams.height = correctItemSize
                contentMedia.layoutParams.width = correctItemSize
            }
            val media = (message.message as? MessageUI.MessageContent<*>)?.content as? BaseMedia
            val options = RequestOptions().centerCrop().error(R.drawable.ic_error_photo)
            // A file already on the device is shown from there.
            val url = if (TransferUtils.isExistFullFile(message.localPath)) {
                options.diskCacheStrategy(DiskCacheStrategy.NONE)
                message.localPath
            } else {
                options.diskCacheStrategy(DiskCacheStrategy.DATA)
                if (globalSetting.enableAutoDownloadPhoto && media is BaseMedia.Image) media.url
                else media?.thumbUrl ?: media?.url
            }
            Glide.with(context.applicationContext)
                    .load(url)
                    .apply(options)
                    .into(imgMedia)

            if (media is BaseMedia.Video) {
                val seconds = TimeUnit.MILLISECONDS.toSeconds(media.duration)
                txtDuration.text = String.format("%d:%02d", seconds / 60, seconds % 60)
                txtDuration.visibility = View.VISIBLE
            } else {
                txtDuration.visibility = View.GONE
            }

            // The viewer finds the cell it opens from by this name.
            imgMedia.transitionName = message.id
            contentMedia.setOnClickListener {
                onSharedMediaListener?.onMediaClick(message, message.id)
            }
        }
    }

    class DateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtDate: TextView = itemView.findViewById(R.id.txt_date)
    }

    interface OnSharedMediaListener {
        fun onVisibleItem(position: Int)

        fun onMediaClick(messageUI: MessageUI, transitionName: String)
    }
}
