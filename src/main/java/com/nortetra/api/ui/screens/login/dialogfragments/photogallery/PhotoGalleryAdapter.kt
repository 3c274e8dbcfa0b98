package com.nortetra.api.ui.screens.login.dialogfragments.photogallery

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.PhotoUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.DialogFragmentScope
import com.nortetra.api.ui.extensions.toPx

import javax.inject.Inject

/**
 * The horizontal strip of gallery photos in PhotoGalleryDialog: one square thumbnail per local
 * file, in the order given (newest first), reporting a tap through OnPhotoClickListener.
 */
@DialogFragmentScope
class PhotoGalleryAdapter @Inject constructor(@ActivityContext var context: Context) :
        RecyclerView.Adapter<PhotoGalleryAdapter.PhotoHolder>() {

    private val photos: MutableList<PhotoUI> = mutableListOf()
    private var onPhotoClickListener: OnPhotoClickListener? = null

    interface OnPhotoClickListener {
        fun onPhotoClick(photo: PhotoUI)
    }

    fun setOnPhotoClickListener(listener: OnPhotoClickListener?) {
        onPhotoClickListener = listener
    }

    fun updatePhotos(photos: List<PhotoUI>) {
        this.photos.clear()
        this.photos.addAll(photos)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
        val imageView = ImageView(context)
        // 96dp squares with a 2dp gap on each side.
        val params = RecyclerView.LayoutParams(96.toPx(), 96.toPx())
        params.setMargins(2.toPx(), 2.toPx(), 2.toPx(), 2.toPx())
        imageView.layoutParams = params
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return PhotoHolder(imageView)
    }

    override fun getItemCount(): Int = photos.size

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        holder.fillItem(context, photos[position], onPhotoClickListener)
    }

    class PhotoHolder(val imgPhoto: ImageView) : RecyclerView.ViewHolder(imgPhoto) {

        fun fillItem(context: Context, photo: PhotoUI, onPhotoClickListener: OnPhotoClickListener?) {
            Glide.with(context.applicationContext)
                    .load(photo.path)
                    .apply(RequestOptions().centerCrop().error(R.drawable.ic_error_photo))
                    .into(imgPhoto)
            // Set again on each bind, so a tap reports the photo the holder shows now.
            imgPhoto.setOnClickListener {
                onPhotoClickListener?.onPhotoClick(photo)
            }
        }
    }
}
