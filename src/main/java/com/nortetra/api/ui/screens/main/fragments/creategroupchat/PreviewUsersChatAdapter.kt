/*
 * Shows a list of UserUI as avatar-and-name cells and passes taps on a cell to an outside
 * listener. The owner replaces the whole list through update, which redraws every cell; the
 * adapter never changes the list by itself.
 */
package com.nortetra.api.ui.screens.main.fragments.creategroupchat

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.nortetra.api.R
import com.nortetra.api.data.ui.models.UserUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.utils.ViewUtils

import de.hdodenhof.circleimageview.CircleImageView

import javax.inject.Inject

/**
 * The horizontal strip of users ticked for a new group, in the order they were ticked. Tapping one
 * unticks it.
 */
@FragmentScope
class PreviewUsersChatAdapter @Inject constructor(
        @param:ActivityContext var context: Context)
    : RecyclerView.Adapter<PreviewUsersChatAdapter.PreviewHolder>() {

    var onItemClickListener: OnItemClickListener? = null
    /**
     * A private copy; changes to the caller's list show only after update is called again.
     */
    private val items: MutableList<UserUI> = arrayListOf()
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Every call redraws all cells, even if only one user changed.
     */
    fun update(items: List<UserUI>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewHolder {
        val view = layoutInflater.inflate(R.layout.adapter_preview_user, parent, false)
        return PreviewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: PreviewHolder, position: Int) {
        val user = items[position]
        // The same fallback string (localName, else name, else empty) is passed twice to
        // fillAvatar and also used as the label.
        val name = user.localName ?: user.name ?: ""
        ViewUtils.fillAvatar(
                context.applicationContext,
                user.avatarUrl,
                holder.imgAvatar,
                context.resources.getDimension(R.dimen.text_large).toInt(),
                48.toPx(),
                name,
                name,
                null)
        // Posted, so it runs after the work already queued on the view's thread.
        holder.imgAvatar.post {
            holder.imgAvatar.setBackgroundColor(Color.TRANSPARENT)
        }
        holder.txtName.text = name
        // The listener is read at tap time, so one set after binding still receives taps; with no
        // listener a tap does nothing. The lambda captures the bound user, and each rebind
        // replaces it.
        holder.content.setOnClickListener { onItemClickListener?.onPreviewClick(user) }
    }

    class PreviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val content: LinearLayout = itemView.findViewById(R.id.preview_content)
        val imgAvatar: CircleImageView = itemView.findViewById(R.id.img_avatar)
        val txtName: TextView = itemView.findViewById(R.id.txt_name)
    }

    interface OnItemClickListener {
        fun onPreviewClick(userUI: UserUI)
    }
}
