/*
 * Binds a list of HintModelUI items into RecyclerView rows. Each row loads the hint's picture by
 * id through Glide, using one RequestOptions set up once in init. It also shows or hides a sale
 * badge and passes image taps to an optional listener.
 */
package com.nortetra.api.ui.customviews.hintview

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.HintModelUI
import com.nortetra.api.glide.GlideUrlFetcher

class HintAdapter(
        val context: Context,
        val hints: List<HintModelUI>
) : RecyclerView.Adapter<HintAdapter.ItemHolder>() {

    /**
     * DATA keeps the fetched source bytes in the disk cache. The same drawable serves as the
     * placeholder while loading and as the error image.
     */
    private val glideRequestOptions = RequestOptions()

    /**
     * While this is null, image taps are ignored; it is read at click time, so a listener set
     * after binding still receives clicks.
     */
    var onHintClickListener: HintClickListener? = null

    init {
        glideRequestOptions.diskCacheStrategy(DiskCacheStrategy.DATA)
        glideRequestOptions.error(R.drawable.ic_err_picture)
        glideRequestOptions.placeholder(R.drawable.ic_err_picture)
    }

    override fun getItemCount(): Int = hints.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val hint = hints[position]

        // Loading through the application context ties the request to the app's lifetime rather
        // than to an activity.
        Glide.with(context.applicationContext)
                .setDefaultRequestOptions(glideRequestOptions)
                .load(GlideUrlFetcher().buildProductUrl(hint.picture.id))
                .into(holder.img_image)

        // Both branches are needed because holders are recycled: without the else, a reused row
        // would keep a previous hint's sale badge.
        if (hint.picture.sale) holder.layout_sale.visibility = View.VISIBLE
        else holder.layout_sale.visibility = View.GONE

        holder.img_image.setOnClickListener {
            onHintClickListener?.onHintClick(hint)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_hint_item, parent, false)
        return ItemHolder(view)
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img_image: ImageView = itemView.findViewById(R.id.img_image)
        val layout_sale: RelativeLayout = itemView.findViewById(R.id.layout_sale)
    }

    interface HintClickListener {
        fun onHintClick(hint: HintModelUI)
        fun onBuyClick(hint: HintModelUI)
    }
}
