/*
 * Shows a list of sticker packs in a RecyclerView, each row with a name, picture and price, and
 * reports row clicks to a listener. Data enters through updatePurchaseList or updateFilterList,
 * which replace the adapter's own list and redraw every row. Binding reads from that list by
 * position. Which buttons a row shows depends on the pack's paid and visible flags.
 */
package com.nortetra.api.ui.screens.main.fragments.purchasestickers

import android.content.Context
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
import com.nortetra.api.data.ui.models.ProductUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope

import javax.inject.Inject

/**
 * One instance per fragment scope, injected with the activity context used both for inflating rows
 * and for loading pictures.
 */
@FragmentScope
class PurchaseAdapter @Inject constructor(@ActivityContext var context: Context) : RecyclerView.Adapter<PurchaseAdapter.PurchaseHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * The adapter's own list of rows being shown; callers' lists are not held, only their elements
     * are copied in.
     */
    private val purchaseList = mutableListOf<ProductUI>()
    /**
     * Read at bind time, so setting it after rows are bound only reaches those rows once they are
     * bound again.
     */
    var onPurchaseDownloadListener: OnPurchaseDownloadListener? = null

    class PurchaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imgPurchase = itemView.findViewById<ImageView>(R.id.img_purchase)
        val content = itemView.findViewById<LinearLayout>(R.id.content_sticker)
        val downloadContent = itemView.findViewById<RelativeLayout>(R.id.content_purchase)
        val themeName = itemView.findViewById<TextView>(R.id.pack_name)
        val price = itemView.findViewById<TextView>(R.id.price_btn)
        val delete = itemView.findViewById<ImageView>(R.id.delete_purchase)
        val downContent = itemView.findViewById<RelativeLayout>(R.id.download_content)

        fun fillItem(context: Context, item: ProductUI, onPurchaseDownloadListener: OnPurchaseDownloadListener?) {
            themeName.text = item.name

            // Paid packs show the delete/restore button and hide the download area; the visible
            // flag picks between delete and restore, each with its own icon and callback.
            if (item.paid) {
                delete.visibility = View.VISIBLE
                downContent.visibility = View.GONE

                if (item.visible) {
                    delete.setOnClickListener {
                        onPurchaseDownloadListener?.onDeletePack(item)
                    }
                    delete.setImageResource(R.drawable.ic_delete_purchase)
                } else {
                    delete.setOnClickListener {
                        onPurchaseDownloadListener?.onRestoreClick(item)
                    }
                    delete.setImageResource(R.drawable.ic_restore)
                }
            } else {
                // Unpaid packs show the download area instead. The click listener is cleared
                // because a recycled holder may still carry the one set for a paid pack.
                delete.visibility = View.GONE
                downContent.visibility = View.VISIBLE
                delete.setOnClickListener(null)
            }

            // Loaded with the application context; DATA caches the fetched source data on disk,
            // and a failed load shows the error drawable.
            Glide
                    .with(context.applicationContext)
                    .setDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)
                            .error(R.drawable.ic_err_picture))
                    .load(item.pictureUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imgPurchase)

            price.text = item.price.toString()

            downloadContent.setOnClickListener {
                onPurchaseDownloadListener?.onDownloadClick(item)
            }
        }
    }

    fun updatePurchaseList(list: List<ProductUI>) {
        purchaseList.clear()
        purchaseList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Keeps packs whose name contains the text, ignoring case, so "cat" keeps "Big Cats". Empty
     * text keeps the whole list, and input order is preserved.
     */
    fun updateFilterList(list: List<ProductUI>, text: String) {
        purchaseList.clear()
        if (text.isEmpty()) {
            purchaseList.addAll(list)
        } else {
            for (index in 0 until list.size) {
                if (list[index].name.toLowerCase().contains(text.toLowerCase())) {
                    purchaseList.add(list[index])
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseHolder {
        val view = layoutInflater.inflate(R.layout.adapter_purchase_item, parent, false)
        return PurchaseHolder(view)
    }

    override fun getItemCount() = purchaseList.size

    override fun onBindViewHolder(holder: PurchaseHolder, position: Int) {
        holder.fillItem(context, purchaseList[position], onPurchaseDownloadListener)
    }

    interface OnPurchaseDownloadListener {
        fun onDownloadClick(pack: ProductUI)
        fun onDeletePack(pack: ProductUI)
        fun onRestoreClick(pack: ProductUI)
    }
}
