/*
 * A RecyclerView adapter that shows profile rows of two kinds: a notification switch and tappable
 * action rows. Rows arrive through updateSettings, which replaces the whole list, or notifyItem,
 * which replaces one row. Each row's outer type, matched against integer resources, picks the
 * layout and holder. The inner SettingUI type sets text colour, arrow and click action. Taps go to
 * the optional settingClickListener, and toggles pass the negation of the bound checked value; the
 * adapter never changes stored items itself, so a new state shows only once an updated item comes
 * back in.
 */
package com.nortetra.api.ui.screens.main.fragments.userprofile

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.nortetra.api.R
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.SettingUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope
import com.nortetra.api.ui.screens.main.fragments.settings.settings.SettingsAdapter

import javax.inject.Inject

@FragmentScope
class UserProfileAdapter @Inject
constructor(@param:ActivityContext var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val layoutInflater: LayoutInflater
    // Owned by the adapter; updateSettings copies items in, so later edits to the caller's list do
    // not reach the adapter.
    private val settingsItems: ArrayList<BaseAdapterItem>
    var settingClickListener: SettingClickListener? = null

    init {
        this.layoutInflater = LayoutInflater.from(context)
        this.settingsItems = ArrayList()
    }

    // Clears before adding, so the list is replaced rather than appended, and the whole list is
    // redrawn.
    fun updateSettings(items: List<BaseAdapterItem>) {
        settingsItems.clear()
        settingsItems.addAll(items)
        notifyDataSetChanged()
    }

    // pos must lie in 0 until itemCount or ArrayList throws; only that one row is rebound.
    fun notifyItem(pos: Int, item: BaseAdapterItem) {
        settingsItems[pos] = item
        notifyItemChanged(pos)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        // View types are resource integers rather than constants. Change-wallpapers rows share the
        // plain item layout, and any other type throws.
        if (type == context.resources.getInteger(R.integer.user_profile_notification))
            onBindNotificationItemHolder(holder as UserProfileAdapter.NotificationItemHolder, position)
        else if (type == context.resources.getInteger(R.integer.user_profile_item) || type == context.resources.getInteger(R.integer.user_profile_change_wallpapers))
            onBindItemHolder(holder as UserProfileAdapter.ItemHolder, position)
        else
            throw IllegalArgumentException("ViewType $type is wrong")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // These branches must accept the same types as onBindViewHolder, or a holder built here
        // would fail its cast when bound.
        if (viewType == context.resources.getInteger(R.integer.user_profile_notification))
            holder = onCreateNotificationItemHolder(parent, viewType)
        else if (viewType == context.resources.getInteger(R.integer.user_profile_item) || viewType == context.resources.getInteger(R.integer.user_profile_change_wallpapers))
            holder = onCreateItemHolder(parent, viewType)
        else
            throw IllegalArgumentException("ViewType $viewType is wrong")
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return settingsItems[position].type
    }

    override fun getItemCount(): Int {
        return settingsItems.size
    }

    fun onCreateNotificationItemHolder(parent: ViewGroup, viewType: Int): UserProfileAdapter.NotificationItemHolder {
        val view = layoutInflater.inflate(R.layout.adapter_setting_notifications, parent, false)
        return NotificationItemHolder(view)
    }

    fun onBindNotificationItemHolder(holder: UserProfileAdapter.NotificationItemHolder, position: Int) {
        // Every row's item must be a SettingUI, or this cast throws ClassCastException.
        val settingItem = settingsItems[position].item as SettingUI

        holder.switchEnable.isChecked = settingItem.checked
        holder.txtText.text = settingItem.name
        // The lambda captures settingItem as it was at bind time. A row bound with checked = true
        // reports onNotificationChanged(false).
        holder.switchEnable.setOnClickListener {
            if (settingClickListener != null)
                settingClickListener!!.onNotificationChanged(!settingItem.checked)
        }
    }

    fun onCreateItemHolder(parent: ViewGroup, viewType: Int): UserProfileAdapter.ItemHolder {
        val view = layoutInflater.inflate(R.layout.adapter_setting_item, parent, false)
        return ItemHolder(view)
    }

    fun onBindItemHolder(holder: UserProfileAdapter.ItemHolder, position: Int) {
        val settingItem = settingsItems[position].item as SettingUI
        holder.txtName.text = settingItem.name
        holder.txtPicked.text = settingItem.value
        // Holders are recycled, so each branch below sets arrow visibility and text colour to
        // clear what the previous row left. An inner type matching no branch keeps those
        // leftovers.
        holder.layoutDivider.setVisibility(View.GONE)

        if (settingItem.type == UserProfilePresenter.TYPE_SEND_MESSAGE) {
            holder.imgArrow.visibility = View.GONE
            holder.txtName.setTextColor(ContextCompat.getColor(context, R.color.fill_blue))
        } else if (settingItem.type == UserProfilePresenter.TYPE_SHARED_MEDIA) {
            holder.imgArrow.visibility = View.VISIBLE
            holder.txtName.setTextColor(ContextCompat.getColor(context, android.R.color.black))
        } else if (settingItem.type == UserProfilePresenter.TYPE_BLOCK_USER) {
            // When checked is true, the row reads as unblock in blue; otherwise it reads as block
            // in light red.
            if (settingItem.checked) {
                holder.txtName.setTextColor(ContextCompat.getColor(context, R.color.fill_blue))
                holder.txtName.text = context.applicationContext.getString(R.string.text_unblock_user)
            } else {
                holder.txtName.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_light))
                holder.txtName.text = context.applicationContext.getString(R.string.text_block_user)
            }
            holder.imgArrow.visibility = View.GONE
        } else if (settingItem.type == UserProfilePresenter.TYPE_CHANGE_WALLPAPERS) {
            holder.imgArrow.visibility = View.VISIBLE
            holder.txtName.setTextColor(ContextCompat.getColor(context, android.R.color.black))
        }

        // The listener is read at click time rather than at bind time, so a listener set after
        // binding still receives taps; while it is null, taps do nothing.
        holder.relativeContent.setOnClickListener { v ->
            if (settingItem.type == UserProfilePresenter.TYPE_SEND_MESSAGE) {
                if (settingClickListener != null)
                    settingClickListener!!.onSendMessage()

            } else if (settingItem.type == UserProfilePresenter.TYPE_SHARED_MEDIA) {
                if (settingClickListener != null)
                    settingClickListener!!.onSharedMedia()

            } else if (settingItem.type == UserProfilePresenter.TYPE_BLOCK_USER) {
                if (settingClickListener != null)
                    // Sends the opposite of the bound flag: checked = false gives
                    // onBlockUser(true).
                    settingClickListener!!.onBlockUser(!settingItem.checked)

            } else if (settingItem.type == UserProfilePresenter.TYPE_CHANGE_WALLPAPERS) {
                if (settingClickListener != null)
                    settingClickListener!!.onChangeWallpapers()

            }
        }
    }

    // Reuses the view lookups of the SettingsAdapter holders, so the inflated layouts must contain
    // the views those holders expect.
    class NotificationItemHolder(itemView: View) : SettingsAdapter.NotificationsHolder(itemView)

    class ItemHolder(itemView: View) : SettingsAdapter.SettingItemHolder(itemView)

    // Receives the actions of these rows. The two Boolean callbacks get the requested new state,
    // not the current one.
    interface SettingClickListener {
        fun onSendMessage()
        fun onSharedMedia()
        fun onBlockUser(ban: Boolean)
        fun onChangeWallpapers()
        fun onNotificationChanged(enable: Boolean)
    }
}
