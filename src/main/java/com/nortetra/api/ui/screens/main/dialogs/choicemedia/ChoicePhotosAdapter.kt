/*
 * Shows the device's photos in a list and reports a tap on one to a listener. updatePhotos
 * replaces the backing list and sends the adapter only the rows that differ from the previous
 * list. When a row changed only in its CHECKED payload, the partial bind resets just the dimming
 * and the click target and leaves the image load alone. The listener may be set or cleared at any
 * time and is passed into each bind, so rows bound later use the current one.
 */
package com.nortetra.api.ui.screens.main.dialogs.choicemedia

import android.content.Context
import android.support.v7.util.DiffUtil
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
import com.nortetra.api.data.ui.models.PhotoUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.DialogFragmentScope

import javax.inject.Inject

/**
 * Photos of the device; a tap reports the photo, a checked one is dimmed. A change of the checked
 * flag alone redraws only the dimming.
 */
@DialogFragmentScope
class ChoicePhotosAdapter @Inject constructor(@ActivityContext var context: Context) : RecyclerView.Adapter<ChoicePhotosAdapter.PhotoHolder>() {

    /**
     * Backing list, replaced in place by updatePhotos; positions handed out by the RecyclerView
     * index into it.
     */
    private val photos = mutableListOf<PhotoUI>()
    private val layoutInflater = LayoutInflater.from(context)
    private var onPhotoClickListener: OnPhotoClickListener? = null

    fun updatePhotos(list: List<PhotoUI>) {
        // The diff has to be computed against the old contents before they are cleared, or it
        // would compare the new list with itself.
        val diff = DiffUtil.calculateDiff(ChoiceMediaDiffUtils(photos, list))
        photos.clear()
        photos.addAll(list)
        // Dispatched only after the list holds the new photos, so the rebinds it triggers read the
        // new items.
        diff.dispatchUpdatesTo(this)
    }

    fun setOnPhotoClickListener(listener: OnPhotoClickListener?) {
        onPhotoClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder =
            PhotoHolder(layoutInflater.inflate(R.layout.adapter_media_group, parent, false))

    override fun getItemCount(): Int = photos.size

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        holder.fillItem(context, photos[position], onPhotoClickListener)
    }

    override fun onBindViewHolder(holder: PhotoHolder, position: Int, payloads: MutableList<Any>) {
        // Only a first payload that is a set holding CHECKED takes the short path. An empty
        // payload list, as in a plain rebind, falls through to the full bind.
        if ((payloads.firstOrNull() as? Set<*>)?.contains(ChoiceMediaDiffUtils.CHECKED) == true) {
            holder.fillChecked(photos[position], onPhotoClickListener)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    class PhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgPhoto: ImageView = itemView.findViewById(R.id.img_photo)
        val contentImage: RelativeLayout = itemView.findViewById(R.id.content_image)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val txtCount: TextView = itemView.findViewById(R.id.txt_count)

        fun fillItem(context: Context, photo: PhotoUI, onPhotoClickListener: OnPhotoClickListener?) {
            // The shared layout also has a title and a count; a photo row hides both.
            txtTitle.visibility = View.GONE
            txtCount.visibility = View.GONE
            // The application context ties the load to the app, not to the screen. Nothing goes to
            // the disk cache, and a failed load shows the error drawable.
            Glide.with(context.applicationContext)
                    .setDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.ic_error_photo))
                    .load(photo.path)
                    .into(imgPhoto)
            // A full bind ends with the same step as the partial one, so both leave the dimming
            // and click in the same state.
            fillChecked(photo, onPhotoClickListener)
        }

        /**
         * The click carries the photo object now in the list, which the presenter matches by
         * identity.
         */
        fun fillChecked(photo: PhotoUI, onPhotoClickListener: OnPhotoClickListener?) {
            // A checked photo drawn at 60% opacity, an unchecked one fully opaque.
            imgPhoto.alpha = if (photo.checked) 0.6f else 1f
            // The listener is set again on each bind, so a recycled row never reports the photo it
            // showed before.
            contentImage.setOnClickListener { onPhotoClickListener?.onPhotoClick(photo) }
        }
    }

    interface OnPhotoClickListener {
        fun onPhotoClick(photo: PhotoUI)
    }
}
