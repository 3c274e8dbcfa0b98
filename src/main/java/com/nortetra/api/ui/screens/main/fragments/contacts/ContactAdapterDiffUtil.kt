/*
 * Compares two snapshots of the two-section contact list for DiffUtil. Each snapshot is flattened
 * in the order the adapter shows it, app users first and non-app contacts after, so diff positions
 * match adapter positions. Items of different types never match. App users are matched by id and
 * other contacts by number. For a changed app user, a payload set tells the adapter which parts of
 * the row to redraw.
 */
package com.nortetra.api.ui.screens.main.fragments.contacts

import android.support.v7.util.DiffUtil
import com.nortetra.api.data.local.localresourse.models.ContactModel
import com.nortetra.api.data.ui.models.UserUI

class ContactAdapterDiffUtil(
        val newNotContacts: List<ContactModel>,
        val newContacts: List<UserUI>,
        val oldContacts: List<UserUI>,
        val oldNotContacts: List<ContactModel>
) : DiffUtil.Callback() {

    /**
     * Filled once in init with the elements of the given lists, so the caller may clear its own
     * source lists after construction without changing either snapshot.
     */
    private val oldList = ArrayList<Any>()
    private val newList = ArrayList<Any>()

    init {
        oldList.addAll(oldContacts)
        oldList.addAll(oldNotContacts)

        newList.addAll(newContacts)
        newList.addAll(newNotContacts)
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldContact = oldList[oldItemPosition]
        val newContact = newList[newItemPosition]
        return when {
            // A UserUI never matches a ContactModel, so a contact that moves between sections is
            // seen as one removal plus one insertion.
            oldContact is UserUI && newContact is UserUI -> oldContact.id == newContact.id
            oldContact is ContactModel && newContact is ContactModel -> oldContact.number == newContact.number
            else -> false
        }
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldContact = oldList[oldItemPosition]
        val newContact = newList[newItemPosition]
        return when {
            oldContact is UserUI && newContact is UserUI -> {
                // These are the same fields getChangePayload compares, so whenever DiffUtil asks
                // for a payload, at least one status, avatar or name flag differs.
                oldContact.online == newContact.online &&
                oldContact.lastSeen == newContact.lastSeen &&
                oldContact.avatarUrl.equals(newContact.avatarUrl) &&
                oldContact.localName == newContact.localName && oldContact.name == newContact.name
            }

            // A contact's row shows its name and number.
            oldContact is ContactModel && newContact is ContactModel -> {
                oldContact.number == newContact.number && oldContact.name == newContact.name
            }
            else -> {
                false
            }

        }
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldContact = oldList[oldItemPosition]
        val newContact = newList[newItemPosition]
        // Example: if only online changes, the set is {UPDATE_STATUS}; if both the avatar and
        // lastSeen change, it is {UPDATE_STATUS, UPDATE_AVATAR}. Non-app contacts fall back to
        // DiffUtil's default null payload, which leads to a full rebind.
        return if (oldContact is UserUI && newContact is UserUI) {
            val changes = LinkedHashSet<Int>()

            val isOnlineTheSame = oldContact.online == newContact.online && oldContact.lastSeen == newContact.lastSeen
            val isAvatarTheSame = oldContact.avatarUrl.equals(newContact.avatarUrl)
            // The avatar's rebind fills the name too.
            val isNameTheSame = oldContact.localName == newContact.localName && oldContact.name == newContact.name

            if (!isOnlineTheSame) changes.add(UPDATE_STATUS)
            if (!isAvatarTheSame || !isNameTheSame) changes.add(UPDATE_AVATAR)
            changes
        } else {
            super.getChangePayload(oldItemPosition, newItemPosition)
        }
    }

    companion object {
        const val UPDATE_STATUS = 1
        const val UPDATE_AVATAR = 2
    }
}
