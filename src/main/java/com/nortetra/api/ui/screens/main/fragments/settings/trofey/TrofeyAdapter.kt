/*
 * Shows trophies in a RecyclerView, one inflated row per item. The owning screen hands over a full
 * list through updateItems, which replaces the stored items and redraws all rows. Binding reads
 * the item at the row's position and lets the holder fill the row's views.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.trofey

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.nortetra.api.R
import com.nortetra.api.data.ui.models.TrophyUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope

import javax.inject.Inject

@FragmentScope
class TrofeyAdapter @Inject constructor(@ActivityContext var context: Context): RecyclerView.Adapter<TrofeyAdapter.ItemHolder>() {
    /**
     * Holds the adapter's own list, so adding or removing items in the caller's list has no effect
     * until updateItems is called again.
     */
    private val trophyList: MutableList<TrophyUI> = mutableListOf()
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    fun updateItems(items: List<TrophyUI>) {
        trophyList.clear()
        trophyList.addAll(items)
        // Redraws every row because the whole list may have changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = layoutInflater.inflate(R.layout.adapter_trofey_item, parent, false)
        return ItemHolder(view)
    }

    override fun getItemCount(): Int {
        return trophyList.size
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val ui = trophyList[position]
        holder.fillItem(context, ui)
    }

    class ItemHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val imgIcon: ImageView = itemView.findViewById(R.id.img_icon)
        val imgLocked: ImageView = itemView.findViewById(R.id.img_locked)
        val txtTitle: TextView = itemView.findViewById(R.id.txt_title)
        val txtDescription: TextView = itemView.findViewById(R.id.txt_description)
        val imgCheck: ImageView = itemView.findViewById(R.id.img_check)

        /**
         * Exactly one of the check mark and the lock is shown, so a recycled row from a reached
         * trophy cannot keep its check when it is rebound to a locked one.
         */
        fun fillItem(context: Context, trophyUI: TrophyUI) {
            if (trophyUI.reach) {
                imgLocked.visibility = View.GONE
                imgCheck.visibility = View.VISIBLE
            } else {
                imgCheck.visibility = View.GONE
                imgLocked.visibility = View.VISIBLE
            }

            txtDescription.text = trophyUI.description
            // A locked trophy shows a generic locked title instead of its own, while its
            // description and icon are always shown.
            txtTitle.text = if(trophyUI.reach)
                trophyUI.title
            else
                context.applicationContext.getString(R.string.text_locked)

            imgIcon.setImageResource(trophyUI.pictureId)
        }
    }
}
