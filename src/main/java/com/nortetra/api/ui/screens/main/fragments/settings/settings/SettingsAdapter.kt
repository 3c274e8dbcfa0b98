/*
 * Shows a settings list in a RecyclerView, choosing one of five row layouts from each item's
 * integer type. Switch toggles and row taps go to a single SettingClickListener. The caller fills
 * the list through updateSettings. getItemViewType reads the type, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder casts that holder back and binds the SettingUI payload.
 * Both dispatchers compare against the same integer resources, so each type must map to the same
 * holder in both, or the cast fails. Within a row, SettingUI.type picks the callback, and codes
 * with no branch do nothing.
 */
package com.nortetra.api.ui.screens.main.fragments.settings.settings

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.nortetra.api.R
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.SettingUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.FragmentScope

import javax.inject.Inject

@FragmentScope
class SettingsAdapter @Inject constructor(@ActivityContext var context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own copy of the rows: updateSettings swaps its contents, and every
     * position-based lookup reads from it.
     */
    private val settingsItems: MutableList<BaseAdapterItem> = ArrayList()
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * While this is null, every toggle and tap still updates the row but notifies no one.
     */
    var settingClickListener: SettingClickListener? = null

    /**
     * Copies the item references into the adapter's own list, so later changes to the caller's
     * list do not show until the next call. An empty list clears the screen. notifyDataSetChanged
     * rebinds every visible row.
     */
    fun updateSettings(items: List<BaseAdapterItem>) {
        settingsItems.clear()
        settingsItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = settingsItems.size

    /**
     * The type is looked up again so the holder can be cast to the class onCreateViewHolder built
     * for it. An item whose type matches none of the five resources throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        when {
            // The resource values are read on every bind. If two resources held the same integer,
            // the first matching branch would always win.
            viewType == context.resources.getInteger(R.integer.common_setting_header) -> onBindHeaderHolder(holder as HeaderHolder, position)
            viewType == context.resources.getInteger(R.integer.common_setting_notifications) -> onBindNotificationsHolder(
                holder as NotificationsHolder,
                position
            )
            viewType == context.resources.getInteger(R.integer.common_setting_edit_profile) -> onBindEditProfileHolder(
                holder as EditProfileHolder,
                position
            )
            viewType == context.resources.getInteger(R.integer.common_setting_item) -> onBindSettingItemHolder(
                holder as SettingItemHolder,
                position
            )
            viewType == context.resources.getInteger(R.integer.common_setting_logout) -> onBindLogoutHolder(
                holder as LogoutHolder,
                position
            )
            else -> throw IllegalArgumentException("ViewType $viewType is wrong")
        }
    }

    /**
     * Uses the same resource comparisons in the same order as onBindViewHolder. That keeps each
     * holder class paired with the cast applied to it at bind time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when {
            viewType == context.resources.getInteger(R.integer.common_setting_header) ->
                onCreateHeaderHolder(parent, viewType)
            viewType == context.resources.getInteger(R.integer.common_setting_notifications) ->
                onCreateNotificationsHolder(parent, viewType)
            viewType == context.resources.getInteger(R.integer.common_setting_edit_profile) ->
                onCreateEditProfileHolder(parent, viewType)
            viewType == context.resources.getInteger(R.integer.common_setting_item) ->
                onCreateSettingItemHolder(parent, viewType)
            viewType == context.resources.getInteger(R.integer.common_setting_logout) ->
                onCreateLogoutHolder(parent, viewType)
            else -> throw IllegalArgumentException("ViewType $viewType is wrong")
        }

    /**
     * The item's type is passed straight to RecyclerView, so it also keys view recycling: rows
     * with equal types share holders.
     */
    override fun getItemViewType(position: Int): Int = settingsItems[position].type


    /**
     * Header rows get an empty, un-inflated View and bind nothing, so they act only as blank
     * spacers.
     */
    fun onCreateHeaderHolder(parent: ViewGroup?, viewType: Int): HeaderHolder =
        HeaderHolder(View(context))

    fun onCreateNotificationsHolder(parent: ViewGroup?, viewType: Int): NotificationsHolder {
        val view = layoutInflater.inflate(R.layout.adapter_setting_notifications, parent, false)
        return NotificationsHolder(view)
    }

    fun onBindHeaderHolder(holder: HeaderHolder, position: Int) {
    }

    /**
     * The payload must be a SettingUI, or the cast throws.
     */
    fun onBindNotificationsHolder(holder: NotificationsHolder, position: Int) {
        val settingUI = settingsItems[position].item as SettingUI
        // The old listener is removed before setting isChecked. Otherwise a recycled switch would
        // fire the previous row's callback while showing this row's state.
        holder.switchEnable.setOnCheckedChangeListener(null)
        holder.switchEnable.isChecked = settingUI.checked
        holder.txtText.text = settingUI.name
        holder.switchEnable.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {

            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

                // Writing the new state back into the shared SettingUI means the row shows the
                // toggled value when it is rebound after scrolling.
                settingUI.checked = buttonView.isChecked

                // Dispatch by setting type code
                when (settingUI.type) {
                    // Code 0 reports a change to onNotificationChanged. For example, turning on a
                    // row whose type is TYPE_SEND_SOUND calls onSendMessageSound(true). Types with
                    // no branch only update checked.
                    0 -> settingClickListener?.onNotificationChanged(settingUI.checked)
                    SettingsPresenter.TYPE_SEND_SOUND -> settingClickListener?.onSendMessageSound(settingUI.checked)
                    SettingsPresenter.TYPE_RECEIVE_SOUND -> settingClickListener?.onReceiveMessageSound(settingUI.checked)
                    SettingsPresenter.TYPE_KEYBOARD_EFFECT -> settingClickListener?.onKeyboardEffectChanged(settingUI.checked)
                    SettingsPresenter.TYPE_AUTO_DOWNLOAD_PHOTO -> settingClickListener?.onAutoDownloadPhoto(settingUI.checked)
                }
            }

        })
    }

    fun onCreateSettingItemHolder(parent: ViewGroup?, viewType: Int): SettingItemHolder {
        val view = layoutInflater.inflate(R.layout.adapter_setting_item, parent, false)
        return SettingItemHolder(view)
    }

    /**
     * Fills in the name and the currently picked value, then routes a tap on the row's content
     * area by type.
     */
    fun onBindSettingItemHolder(holder: SettingItemHolder, position: Int) {
        val settingUI = settingsItems[position].item as SettingUI
        holder.txtName.text = settingUI.name
        holder.txtPicked.text = settingUI.value
        holder.relativeContent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A type with no branch, such as 0, makes the row tappable but does nothing.
                when {
                    settingUI.type == SettingsPresenter.TYPE_LANGUAGE -> settingClickListener?.onLanguageClick()
                    settingUI.type == SettingsPresenter.TYPE_SOUND -> settingClickListener?.onSoundClick()
                    settingUI.type == SettingsPresenter.TYPE_WALLPAPER -> settingClickListener?.onWallpaperClick()
                    settingUI.type == SettingsPresenter.TYPE_DICTIONARY -> settingClickListener?.onDictionaryClick()
                }
            }
        })
    }

    fun onCreateLogoutHolder(parent: ViewGroup?, viewType: Int): LogoutHolder {
        val view = layoutInflater.inflate(R.layout.adapter_setting_logout, parent, false)
        return LogoutHolder(view)
    }

    /**
     * The same row layout serves three actions, told apart only by SettingUI.type.
     */
    fun onBindLogoutHolder(holder: LogoutHolder, position: Int) {
        val settingUI = settingsItems[position].item as SettingUI
        holder.txtName.text = settingUI.name

        // The logout entry is shown in red, the others in black
        val txtColorTitle = if (settingUI.type == 0) ContextCompat.getColor(context, android.R.color.holo_red_light) else Color.BLACK
        holder.txtName.setTextColor(txtColorTitle)
        holder.relativeContent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Code 0 logs out, matching the red colouring chosen above. Support and
                // words-cache reset share this layout but keep black text.
                when (settingUI.type) {
                    0 -> settingClickListener?.onLogoutClick()
                    SettingsPresenter.TYPE_SUPPORT -> settingClickListener?.goToSupport()
                    SettingsPresenter.TYPE_RESET_WORDS_CACHE -> settingClickListener?.resetWordsCache()
                }
            }
        })
    }

    fun onCreateEditProfileHolder(parent: ViewGroup?, viewType: Int): EditProfileHolder {
        val view = layoutInflater.inflate(R.layout.adapter_settings_info_profile, parent, false)
        return EditProfileHolder(view)
    }

    /**
     * Every row of this kind opens profile editing, whatever its type. Only the name is bound.
     */
    fun onBindEditProfileHolder(holder: EditProfileHolder, position: Int) {
        val editUI = settingsItems[position].item as SettingUI
        holder.txtName.text = editUI.name

        holder.relativeContent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                settingClickListener?.onEditProfileClick()
            }
        })
    }

    /**
     * The only way for the adapter to report user actions back. The toggle callbacks receive the
     * switch's new state, and the tap callbacks take no arguments.
     */
    interface SettingClickListener {
        fun onNotificationChanged(enable: Boolean)
        fun onSendMessageSound(enable: Boolean)
        fun onReceiveMessageSound(enable: Boolean)
        fun onKeyboardEffectChanged(enable: Boolean)
        fun onLanguageClick()
        fun onLogoutClick()
        fun onEditProfileClick()
        fun onSoundClick()
        fun onWallpaperClick()
        fun onAutoDownloadPhoto(enable: Boolean)
        fun goToSupport()
        fun onDictionaryClick()
        fun resetWordsCache()
    }

    class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Views are looked up once per holder. The layout must contain switch_enable and txt_text, or
     * the lookup fails.
     */
    open class NotificationsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val switchEnable: Switch = itemView.findViewById(R.id.switch_enable)
        val txtText: TextView = itemView.findViewById(R.id.txt_text)
    }

    open class SettingItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtName: TextView = itemView.findViewById(R.id.txt_name)
        val txtPicked: TextView = itemView.findViewById(R.id.txt_picked)
        val relativeContent: RelativeLayout = itemView.findViewById(R.id.relative_content)
        val layoutDivider: LinearLayout = itemView.findViewById(R.id.layout_divider)
        val imgArrow: ImageView = itemView.findViewById(R.id.img_arrow)
    }

    /**
     * Logout and edit-profile rows both expect relative_content and txt_name in their layouts.
     */
    class LogoutHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val relativeContent = itemView.findViewById<RelativeLayout>(R.id.relative_content)
        val txtName = itemView.findViewById<TextView>(R.id.txt_name)
    }

    class EditProfileHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val relativeContent = itemView.findViewById<RelativeLayout>(R.id.relative_content)
        val txtName = itemView.findViewById<TextView>(R.id.txt_name)
    }

}
