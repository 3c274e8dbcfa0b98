/*
 * Shows a group's info screen as a RecyclerView list of participant profile rows, a notification
 * switch, shared-media and wallpaper setting rows, and an add-members row. The owner fills one
 * item list through updateItems, addItems or notifyItem. Each item's type is matched against
 * integer resources to choose a layout, a holder and a bind method, and the item is then cast to
 * SettingUI or ParticipantUI to suit that type. Clicks go to the optional OnItemsClickListener,
 * and an unknown view type throws IllegalArgumentException.
 */
package com.nortetra.api.ui.screens.main.fragments.groupinfo

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.nortetra.api.R
import com.nortetra.api.data.remote.http.models.ParticipantType
import com.nortetra.api.data.ui.models.BaseChatAdapterItem
import com.nortetra.api.data.ui.models.ParticipantUI
import com.nortetra.api.data.ui.models.SettingUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.screens.main.fragments.settings.settings.SettingsAdapter
import com.nortetra.api.ui.utils.ViewUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat

import javax.inject.Inject

@FragmentScope
class GroupInfoAdapter @Inject constructor(@ActivityContext var context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The only backing store: adapter positions index straight into it, and each element's type
     * becomes its view type.
     */
    private val itemList: MutableList<BaseChatAdapterItem<String>> = mutableListOf()
    private val glideAvatarRequestOptions = RequestOptions()
    private val layoutInflater = LayoutInflater.from(context)

    init {
        glideAvatarRequestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        glideAvatarRequestOptions.error(R.drawable.ic_error_photo)
    }

    /**
     * While this is null, every click handler set below does nothing.
     */
    var onItemsClickListener: OnItemsClickListener? = null

    interface OnItemsClickListener {
        fun onNotification(enable: Boolean)
        fun onSharedMedia()
        fun onChangeWallpaper()
        fun onAddMembers()
        fun onDeleteUser(profileId: String)
        fun onClickUser(profileId: String)
    }

    /**
     * Replaces the whole list and redraws everything, with no item-level animation.
     */
    fun updateItems(items: List<BaseChatAdapterItem<String>>) {
        itemList.clear()
        itemList.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * The old size is read before adding so the inserted range starts at the old end: with 5
     * items, adding 3 reports an insert at 5 with count 3.
     */
    fun addItems(items: List<BaseChatAdapterItem<String>>) {
        val curSize = itemCount
        itemList.addAll(items)
        notifyItemRangeInserted(curSize, items.size)
    }

    /**
     * pos must already exist in the list, or the list set throws; notifyItemChanged with no
     * payload leads to a full rebind of that row.
     */
    fun notifyItem(pos: Int, item: BaseChatAdapterItem<String>) {
        itemList[pos] = item
        notifyItemChanged(pos)
    }

    /**
     * Only profile rows look at payloads; all other rows bind the same with or without them.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val listType = getItemViewType(position)

        when (listType) {
            // The view-type values come from integer resources, so item types must carry exactly
            // these values and the when branches must stay identical across the bind and create
            // methods.
            context.resources.getInteger(R.integer.group_info_profile) ->
                onBindProfileItem(holder as ProfileHolder, position, payloads)
            context.resources.getInteger(R.integer.group_info_notification) ->
                onBindNotificationItem(holder as NotificationsHolder, position)
            // Shared media and change wallpaper share one holder and bind method and differ only
            // by SettingUI.type.
            context.resources.getInteger(R.integer.group_info_shared_media),
            context.resources.getInteger(R.integer.group_info_change_wallpapers) ->
                onBindSharedMediaItem(holder as SettingItemHolder, position)
            context.resources.getInteger(R.integer.group_info_add_member) ->
                onBindAddMemberItem(holder as AddMembersHolder, position)
            else -> throw IllegalArgumentException("ViewType $listType is wrong")
        }
    }

    /**
     * Mirrors the payload overload, but binds profile rows without checking payloads.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listType = getItemViewType(position)
        when (listType) {
            context.resources.getInteger(R.integer.group_info_profile) ->
                onBindProfileItem(holder as ProfileHolder, position)
            context.resources.getInteger(R.integer.group_info_notification) ->
                onBindNotificationItem(holder as NotificationsHolder, position)
            context.resources.getInteger(R.integer.group_info_shared_media),
            context.resources.getInteger(R.integer.group_info_change_wallpapers) ->
                onBindSharedMediaItem(holder as SettingItemHolder, position)
            context.resources.getInteger(R.integer.group_info_add_member) ->
                onBindAddMemberItem(holder as AddMembersHolder, position)
            else -> throw IllegalArgumentException("ViewType $listType is wrong")
        }
    }

    /**
     * Uses the same resource values as the bind methods, so a type added in one place must be
     * added in both.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            context.resources.getInteger(R.integer.group_info_profile) ->
                onCreateProfileItem(parent, viewType)
            context.resources.getInteger(R.integer.group_info_notification) ->
                onCreateNotificationItem(parent, viewType)
            context.resources.getInteger(R.integer.group_info_shared_media),
            context.resources.getInteger(R.integer.group_info_change_wallpapers) ->
                onCreateSharedMediaItem(parent, viewType)
            context.resources.getInteger(R.integer.group_info_add_member) ->
                onCreateAddMemberItem(parent, viewType)
            else -> throw IllegalArgumentException("ViewType $viewType is wrong")
        }
    }

    // Notifications
    class NotificationsHolder(itemView: View) : SettingsAdapter.NotificationsHolder(itemView)

    fun onCreateNotificationItem(parent: ViewGroup, viewType: Int): NotificationsHolder {
        val view = layoutInflater.inflate(
            R.layout.adapter_setting_notifications,
            parent,
            false
        )
        return NotificationsHolder(view)
    }

    /**
     * The switch listener sends the negation of the checked value captured at bind time, so the
     * owner must rebind this row with the new SettingUI for the next click to send the opposite
     * value.
     */
    fun onBindNotificationItem(holder: NotificationsHolder, position: Int) {
        val settingItem = itemList[position].item
        val setting = settingItem as SettingUI
        holder.switchEnable.isChecked = setting.checked
        holder.txtText.text = setting.name

        // Set on each bind so a recycled holder never keeps the previous item's listener.
        holder.switchEnable.setOnClickListener {
            onItemsClickListener?.onNotification(!setting.checked)
        }
    }

    // Shared Media/ Change WallPapers
    class SettingItemHolder(itemView: View) : SettingsAdapter.SettingItemHolder(itemView)

    fun onCreateSharedMediaItem(parent: ViewGroup, viewType: Int): SettingItemHolder {
        val view = layoutInflater.inflate(R.layout.adapter_setting_item, parent, false)
        return SettingItemHolder(view)
    }

    fun onBindSharedMediaItem(holder: SettingItemHolder, position: Int) {
        val item = itemList[position].item
        val setting = item as SettingUI
        holder.txtName.text = setting.name
        holder.txtPicked.text = setting.value
        holder.relativeContent.setOnClickListener {
            // 1: shared media, 2: change wallpaper
            when (setting.type) {
                1 -> onItemsClickListener?.onSharedMedia()
                2 -> onItemsClickListener?.onChangeWallpaper()
                else -> throw IllegalArgumentException("ViewType ${setting.type} is wrong")
            }
        }
    }

    // Add member
    class AddMembersHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val relativeContent: RelativeLayout = itemView.findViewById(R.id.relative_content)
        /**
         * Looked up as AppCompatTextView but stored as a plain TextView, which is enough for
         * setting text.
         */
        val txtTitle: TextView = itemView.findViewById<AppCompatTextView>(R.id.txt_title)
    }

    fun onCreateAddMemberItem(parent: ViewGroup, viewType: Int): AddMembersHolder {
        val view = layoutInflater.inflate(R.layout.adapter_group_info_addmembers, parent, false)
        return AddMembersHolder(view)
    }

    /**
     * Only the SettingUI name is shown, and the click carries no data.
     */
    fun onBindAddMemberItem(holder: AddMembersHolder, position: Int) {
        val settingItem = itemList[position].item
        val setting = settingItem as SettingUI
        holder.txtTitle.text = setting.name

        holder.relativeContent.setOnClickListener {
            onItemsClickListener?.onAddMembers()
        }
    }

    // PROFILE
    class ProfileHolder(view: View) : RecyclerView.ViewHolder(view) {
        val relativeContent: RelativeLayout = view.findViewById(R.id.relative_profile_content)
        val layoutDel: LinearLayout = view.findViewById(R.id.layout_del)
        val imgAvatar: CircleImageView = view.findViewById(R.id.img_avatar)
        val txtName: AppCompatTextView = view.findViewById(R.id.txt_name)
        val txtStatus: AppCompatTextView = view.findViewById(R.id.txt_status)
        val imgDelete: ImageView = view.findViewById(R.id.img_delete)
        val txtLastSeen: AppCompatTextView = view.findViewById(R.id.txt_last_seen)

        /**
         * Binds everything except last-seen text, and resets listeners and visibility on each call
         * so recycled rows show no stale state.
         */
        fun fill(
            participant: ParticipantUI, context: Context,
            onItemsClickListener: OnItemsClickListener?
        ) {

            val user = participant.userUI
            // Name falls back from localName to name to an empty string: localName null and name
            // "Ann" gives "Ann".
            var name: String? = user.localName
            if (name == null) name = user.name
            if (name == null) name = ""

            // The resolved name is passed twice, together with the text_large dimension truncated
            // to Int and toPx(56).
            ViewUtils.fillAvatar(
                context.applicationContext,
                user.avatarUrl,
                imgAvatar,
                context.resources.getDimension(R.dimen.text_large).toInt(),
                toPx(56),
                name,
                name,
                null
            )
            // Profile name
            txtName.text = name

            // Posting defers the change until after this bind returns on the UI thread, so it
            // comes after the avatar fill.
            imgAvatar.post {
                // transparent background
                imgAvatar.setBackgroundColor(0)
                imgAvatar.postInvalidate()
            }

            // The admin label is always set, and only its visibility below decides whether it
            // shows.
            txtStatus.text = context.applicationContext.getString(R.string.txt_admin)

            // Clearing the listener in the else branch stops a recycled row from deleting the
            // previously bound user.
            if (user.deletable) {
                layoutDel.visibility = View.VISIBLE
                layoutDel.setOnClickListener {
                    onItemsClickListener?.onDeleteUser(user.id)
                }
            } else {
                layoutDel.visibility = View.GONE
                layoutDel.setOnClickListener(null)
            }

            // This runs after the deletable check, so a deletable non-USER participant still shows
            // the delete layout with a star icon, but its click listener is removed here.
            if (participant.type == ParticipantType.USER) {
                txtStatus.visibility = View.GONE
                imgDelete.setImageResource(R.drawable.ic_delete_user)
            } else {
                txtStatus.visibility = View.VISIBLE
                imgDelete.setImageResource(R.drawable.ic_star_outline)
                layoutDel.setOnClickListener(null)
            }
            // The whole row reports a click with the user id whatever the participant type.
            relativeContent.setOnClickListener {
                onItemsClickListener?.onClickUser(user.id)
            }
        }

        /**
         * A non-null lastSeen gives "online" when user.online is set, or otherwise the timestamp
         * formatted with the resource pattern in the configuration locale. A null lastSeen always
         * gives the long-time-ago text, even for an online user.
         */
        fun fillLastSeen(participant: ParticipantUI, context: Context) {
            val user = participant.userUI

            if (user.lastSeen != null) {
                if (user.online)
                    txtLastSeen.text = context.getString(R.string.text_online)
                else
                    txtLastSeen.text = SimpleDateFormat(
                        context.resources.getString(R.string.formatterStats24H),
                        context.resources.configuration.locale
                    ).format(user.lastSeen)
            } else
                txtLastSeen.text = context.getString(R.string.text_long_time_ago)
        }
    }

    fun onCreateProfileItem(parent: ViewGroup, viewType: Int): ProfileHolder {
        val view = layoutInflater.inflate(R.layout.adapter_group_info_profile, parent, false)
        return ProfileHolder(view)
    }

    /**
     * An empty payload list triggers a full bind, a non-empty list leaves the row as it is, and
     * null throws NullPointerException.
     */
    fun onBindProfileItem(holder: ProfileHolder, position: Int, payloads: List<Any>?) {
        payloads?.let {
            if (it.isEmpty()) {
                onBindProfileItem(holder, position)
            }
        } ?: run {
            throw NullPointerException()
        }
    }

    /**
     * fill gets the adapter's context, while last-seen strings are resolved from the application
     * context.
     */
    fun onBindProfileItem(holder: ProfileHolder, position: Int) {
        val settingItem = itemList[position].item
        holder.fill(settingItem as ParticipantUI, context, onItemsClickListener)
        holder.fillLastSeen(settingItem, context.applicationContext)
    }

    /**
     * Reads the type stored on the item, so every item must carry one of the resource values
     * handled above.
     */
    override fun getItemViewType(position: Int): Int {
        return itemList[position].type
    }

    /**
     * Counts every item, including the setting rows, not just participants.
     */
    override fun getItemCount(): Int {
        return itemList.size
    }
}
