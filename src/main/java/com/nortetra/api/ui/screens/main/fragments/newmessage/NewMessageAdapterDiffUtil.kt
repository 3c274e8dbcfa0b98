/*
 * Tells DiffUtil how the new-message rows changed between two lists, for NewMessageAdapter.update.
 * Rows match by type, then by user id or setting type. Contacts count as changed when a shown
 * field differs. getChangePayload turns a status-only change into an UPDATE_STATUS payload, so the
 * adapter can skip a full rebind.
 */
package com.nortetra.api.ui.screens.main.fragments.newmessage

import android.content.Context
import android.support.v7.util.DiffUtil
import com.nortetra.api.R
import com.nortetra.api.data.ui.models.BaseAdapterItem
import com.nortetra.api.data.ui.models.SettingUI
import com.nortetra.api.data.ui.models.UserUI

class NewMessageAdapterDiffUtil(val newItems: List<BaseAdapterItem>, val oldItems: List<BaseAdapterItem>, val context: Context) : DiffUtil.Callback() {

    companion object {
        // Payload key: the user's online status changed
        const val UPDATE_STATUS = 1
    }

    /**
     * Copies of both lists are taken at construction, so later changes to the caller's lists do
     * not shift the positions read here.
     */
    private val oldList: ArrayList<BaseAdapterItem> = ArrayList()
    private val newList: ArrayList<BaseAdapterItem> = ArrayList()

    init {
        oldList.addAll(oldItems)
        newList.addAll(newItems)
    }

    /**
     * Rows of different types, or of a type other than contact or chat type, never match, so
     * DiffUtil treats them as a removal plus an insertion.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return if (oldItem.type == newItem.type) {
            if (oldItem.type == context.resources.getInteger(R.integer.item_contact)) {
                (oldItem.item as UserUI).id == (newItem.item as UserUI).id
            } else if(oldItem.type == context.resources.getInteger(R.integer.item_choice_chat_type)) {
                (oldItem.item as SettingUI).type  == (newItem.item as SettingUI).type
            } else {
                false
            }
        } else {
            false
        }
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * A chat-type row matched by type always counts as unchanged, so a new name or icon for it is
     * not rebound by the diff. A user row paired with a setting row counts as changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Users count as unchanged when what their rows show is equal.
        return if (oldItem.item is UserUI && newItem.item is UserUI) {
            oldItem.item.online == newItem.item.online && oldItem.item.lastSeen == newItem.item.lastSeen &&
                    oldItem.item.avatarUrl == newItem.item.avatarUrl &&
                    oldItem.item.localName == newItem.item.localName && oldItem.item.name == newItem.item.name
        } else oldItem.item is SettingUI && newItem.item is SettingUI
    }

    /**
     * DiffUtil calls this only for matched rows whose contents differ, which for users means a
     * shown field or the status changed. For example, a change only in online, from false to true,
     * gives a set holding UPDATE_STATUS, while any name change returns null.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        val payload = mutableSetOf<Any>()
        // A changed name or avatar takes a full rebind. Otherwise UPDATE_STATUS is added when the
        // last-seen state changed.
        if (oldItem.item is UserUI && newItem.item is UserUI) {
            if (oldItem.item.avatarUrl != newItem.item.avatarUrl ||
                    oldItem.item.localName != newItem.item.localName || oldItem.item.name != newItem.item.name) {
                return null
            }
            if (oldItem.item.online != newItem.item.online || oldItem.item.lastSeen != newItem.item.lastSeen) {
                payload.add(NewMessageAdapterDiffUtil.UPDATE_STATUS)
            }
        }
        return payload
    }
}
