/*
 * Shows a list of settings in a RecyclerView, marks each checked one with an icon and reports taps
 * to a SettingsClickListener. updateSettings diffs the current items against a new list, swaps the
 * items and dispatches the changes. These changes arrive either as full binds or as payload binds
 * carrying a set of changed-field flags. Both bind paths end in checkedItem, which sets the icon
 * and rebinds the click listeners to the current item.
 */
package com.nortetra.api.ui.screens.main.fragments.basesettings

import android.content.Context
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.nortetra.api.R
import com.nortetra.api.data.ui.models.SettingUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope

import javax.inject.Inject

@FragmentScope
class BaseSettingsAdapter @Inject constructor(@ActivityContext var context: Context) : RecyclerView.Adapter<BaseSettingsAdapter.ItemHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    private val items = mutableListOf<SettingUI>()
    var settingsClickListener: SettingsClickListener? = null

    /**
     * The diff is computed before items is cleared because items is the old list, and dispatching
     * only after the swap means every rebind reads the new data. Example: old [a checked, b] and
     * new [a, b checked] with the same names give two change events carrying CHECKED.
     */
    fun updateSettings(list: List<SettingUI>) {
        val result = DiffUtil.calculateDiff(BaseSettingsAdapterDiffUtil(items, list))
        items.clear()
        items.addAll(list)
        result.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(
            layoutInflater.inflate(R.layout.adapter_base_settings_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int, payloads: MutableList<Any>) {
        // No payload means a full rebind, which the default implementation routes to the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the first payload is read, as the set of flags from getChangePayload; a CHECKED
            // flag refreshes just the icon and listeners.
            @Suppress("UNCHECKED_CAST")
            val set = payloads.firstOrNull() as Set<Int>?
            val item = items[position]
            set?.let {
                for (bundle in it) {
                    when (bundle) {
                        BaseSettingsAdapterDiffUtil.CHECKED -> checkedItem(holder, item)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        holder.textView.text = item.value
        checkedItem(holder, item)
    }

    private fun checkedItem(holder: ItemHolder, item: SettingUI) {
        holder.imageView.visibility = if (item.checked) View.VISIBLE else View.GONE

        // Listeners are set on every bind so they capture the item now at this position; types
        // other than sounds and language do nothing on click.
        holder.relativeContent.setOnClickListener {
            when {
                item.type == BaseSettingsFragment.SETTING_TYPE_SOUNDS ->
                    settingsClickListener?.onChoiceSound(item.name)

                item.type == BaseSettingsFragment.SETTING_TYPE_LANGUAGE ->
                    settingsClickListener?.onChoiceLanguage(item.name)
            }
        }

        // Returning true consumes the long press for every type, while only sound settings trigger
        // a preview.
        holder.relativeContent.setOnLongClickListener {
            if (item.type == BaseSettingsFragment.SETTING_TYPE_SOUNDS) {
                settingsClickListener?.onTrySound(item.name)
            }
            true
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.text_settings)
        val imageView: ImageView = itemView.findViewById(R.id.image_settings)
        val relativeContent: RelativeLayout = itemView.findViewById(R.id.relative_content)
    }

    interface SettingsClickListener {
        fun onChoiceSound(soundName: String)
        fun onTrySound(soundName: String)
        fun onChoiceLanguage(languageName: String)
    }
}
