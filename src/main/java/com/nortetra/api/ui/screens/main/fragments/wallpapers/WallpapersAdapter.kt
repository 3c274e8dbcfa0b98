/*
 * Shows wallpaper thumbnails with a check mark on the chosen one and reports taps through a
 * listener. updateSettings diffs the new list against the held items, swaps them in and dispatches
 * the changes. A payload set containing 1 refreshes only the check mark and the click handler,
 * while a full bind also sizes the thumbnail and loads its drawable. The owner must set
 * correctItemSize before binding, or the thumbnails get zero width.
 */
package com.nortetra.api.ui.screens.main.fragments.wallpapers

import android.content.Context
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.SettingUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope
import com.nortetra.api.ui.screens.main.fragments.basesettings.BaseSettingsAdapterDiffUtil
import com.nortetra.api.ui.utils.ScreenUtil
import javax.inject.Inject

@FragmentScope
class WallpapersAdapter @Inject constructor(
    @ActivityContext var context: Context
) : RecyclerView.Adapter<WallpapersAdapter.ItemHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    private val items: MutableList<SettingUI> = mutableListOf()
    /**
     * Thumbnail width in pixels; the height is derived from it in onBindViewHolder.
     */
    var correctItemSize = 0

    var wallpapersClickListener: WallpapersClickListener? = null

    interface WallpapersClickListener {
        fun onChoiceWallpaper(wallpaper: String)
    }

    fun updateSettings(list: List<SettingUI>) {
        // The diff must be computed before items is replaced, because it needs the old contents.
        val result = DiffUtil.calculateDiff(BaseSettingsAdapterDiffUtil(list, items))
        items.clear()
        items.addAll(list)
        // Dispatch comes after the swap, so any rebinds it triggers read the new items.
        result.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val cardView = layoutInflater.inflate(R.layout.adapter_wallpapers_item, parent, false)
        return ItemHolder(cardView)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int, payloads: MutableList<Any>) {
        // No payload means a full bind, which goes through super to the two-argument override.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the first payload is read, and it must be a Set<Int> or null.
            val payload = payloads.firstOrNull() as Set<Int>?
            val item = items[position]
            payload?.let {
                payload.forEach {
                    when (it) {
                        1 -> {
                            checkedItem(holder, item)
                        }
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val theme = items[position]
        holder.themeName.text = theme.name
        holder.themeColor.layoutParams.width = correctItemSize
        // The height keeps the screen's aspect ratio: with size 300 on a 1920x1080 display it is
        // 300*1920/1080 = 533. Multiplying first keeps integer division from losing precision.
        holder.themeColor.layoutParams.height = correctItemSize * ScreenUtil.getDisplayHeight(context) / ScreenUtil.getDisplayWidth(context)
        checkedItem(holder, theme)
        // The tag array is indexed by adapter position, so items must keep that array's order;
        // getIdentifier returns 0 when no drawable has that name.
        val wallpaperTag = context.resources.getStringArray(R.array.correspondence_wallpapers)
        // The drawable name is the wallpaper tag without its four-character file extension
        Glide
            .with(context.applicationContext)
            .setDefaultRequestOptions(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
            .load(context.resources.getIdentifier(wallpaperTag[position].substring(0, wallpaperTag[position].length - 4), "drawable", context.packageName))
            .into(holder.themeColor)
    }

    /**
     * The click listener is rebound here, even on payload binds, so it always captures the item
     * now shown.
     */
    private fun checkedItem(holder: ItemHolder, item: SettingUI) {
        holder.imageCheck.visibility = if (item.checked) View.VISIBLE else View.GONE
        holder.relativeContent.setOnClickListener {
            wallpapersClickListener?.onChoiceWallpaper(item.value)
        }
    }

    /**
     * Looks up the row's views once, when the holder is created, and reuses them on every bind.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val themeName: TextView = itemView.findViewById(R.id.txt_name_theme)
        val imageCheck: ImageView = itemView.findViewById(R.id.img_check_wallpaper)
        val themeColor: ImageView = itemView.findViewById(R.id.img_theme_color)
        val relativeContent: LinearLayout = itemView.findViewById(R.id.theme_content)
    }
}
