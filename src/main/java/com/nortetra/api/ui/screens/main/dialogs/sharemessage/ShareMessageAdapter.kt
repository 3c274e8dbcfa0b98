/*
 * RecyclerView adapter that lists chats as selectable rows, each with an avatar, a name and a
 * checkbox. updateShareChats replaces the whole list and redraws everything. notifyChecked
 * requests a partial rebind carrying the CHECKED payload, so only the row's checkbox is refreshed
 * from chatUI.checked. A tap on the row or on the checkbox sets the box to the opposite of the
 * stored checked flag and reports the chat id with that value to onItemClickListener. The adapter
 * itself never writes chatUI.checked.
 */
package com.nortetra.api.ui.screens.main.dialogs.sharemessage

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.nortetra.api.R
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.injection.qualifier.ActivityContext
import com.nortetra.api.injection.scope.DialogFragmentScope
import com.nortetra.api.ui.customviews.AnimCheckBox
import com.nortetra.api.ui.extensions.toPx
import com.nortetra.api.ui.utils.ViewUtils

import de.hdodenhof.circleimageview.CircleImageView

import javax.inject.Inject

@DialogFragmentScope
class ShareMessageAdapter @Inject constructor(@ActivityContext var context: Context) : RecyclerView.Adapter<ShareMessageAdapter.ItemHolder>() {

    companion object {
        /**
         * Flag that notifyChecked wraps in a Set payload, and the payload bind path reacts to it
         * by refreshing only the checkbox.
         */
        const val CHECKED = 1
    }

    interface OnItemClickListener {
        fun onChatClickListener(chatId: String, check: Boolean)
    }

    private val chatList: MutableList<ChatUI> = mutableListOf()

    private val layoutInflater: LayoutInflater

    var onItemClickListener: ShareMessageAdapter.OnItemClickListener? = null

    /**
     * Row width in pixels, also passed to ViewUtils.fillChatAvatar as the avatar size, and derived
     * from 80 through toPx.
     */
    var itemWidth: Int = 80.toPx()


    init {
        layoutInflater = LayoutInflater.from(context)
    }

    fun updateShareChats(chats: List<ChatUI>) {
        chatList.clear()
        chatList.addAll(chats)
        notifyDataSetChanged()
    }

    fun notifyChecked(position: Int) {
        notifyItemChanged(position, hashSetOf(CHECKED))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
            ItemHolder(layoutInflater.inflate(R.layout.adapter_share_message_item, parent, false))

    override fun getItemCount(): Int = chatList.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val chatUI = chatList[position]
        holder.fillInfo(context, itemWidth, chatUI, onItemClickListener)
        holder.fillChecked(chatUI)
    }

    override fun onBindViewHolder(holder: ShareMessageAdapter.ItemHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind, as after updateShareChats or a
        // notifyItemChanged without a payload.
        if (payloads.isEmpty()) onBindViewHolder(holder, position)
        else {
            // Only the first payload is read, and any flag other than CHECKED is ignored.
            val flags = payloads.firstOrNull() as Set<Int>?
            val chatUI = chatList[position]
            flags?.forEach { flag ->
                when (flag) {
                    CHECKED -> {
                        holder.fillChecked(chatUI)
                    }
                }

            }
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imgAvatar: CircleImageView = itemView.findViewById(R.id.img_avatar)
        val txtName: TextView = itemView.findViewById(R.id.txt_name)
        val layoutContent: RelativeLayout = itemView.findViewById(R.id.layout_content)
        val checkbox: AnimCheckBox = itemView.findViewById(R.id.checkbox)


        fun fillInfo(context: Context, itemWidth: Int, chatUI: ChatUI, onItemClickListener: ShareMessageAdapter.OnItemClickListener?) {
            layoutContent.layoutParams.width = itemWidth

            val name = chatUI.name ?: ""

            ViewUtils.fillChatAvatar(
                    context.applicationContext,
                    chatUI.avatarUrl,
                    imgAvatar,
                    itemWidth,
                    chatUI.type,
                    null)

            txtName.text = name

            layoutContent.setOnClickListener {
                // Both handlers read chatUI.checked at click time, and nothing here updates that
                // flag, so repeated taps report the same value until it is changed elsewhere.
                checkbox.setChecked(!chatUI.checked, true)
                onItemClickListener?.onChatClickListener(chatUI.id, !chatUI.checked)
            }

            checkbox.setOnClickListener{
                checkbox.setChecked(!chatUI.checked, true)
                onItemClickListener?.onChatClickListener(chatUI.id, !chatUI.checked)
            }
        }

        fun fillChecked(chatUI: ChatUI) {
            // The second argument is false here, while the click handlers pass true.
            checkbox.setChecked(chatUI.checked,false)
        }
    }
}
