/*
 * Compares two user lists for DiffUtil, matching rows by id and telling which of two display parts
 * changed. Both lists are copied at construction, so later changes to the caller's lists do not
 * affect the diff. A row whose online state, last-seen time, avatar or names differ fails
 * areContentsTheSame, and getChangePayload then gives the adapter the set of keys to redraw.
 */
package com.nortetra.api.ui.screens.main.fragments.addparticipant

import android.support.v7.util.DiffUtil
import com.nortetra.api.data.ui.models.UserUI

class AddParticipantDiffUtil(val newUsers: MutableList<UserUI>, val oldUsers: MutableList<UserUI>) : DiffUtil.Callback() {

    private val oldList = ArrayList<UserUI>()
    private val newList = ArrayList<UserUI>()

    companion object {
        // Distinct keys that are placed into payload sets and read by AddParticipantAdapter's
        // partial bind.
        const val UPDATE_STATUS = 1
        const val UPDATE_AVATAR = 2
    }

    init {
        oldList.addAll(oldUsers)
        newList.addAll(newUsers)
    }

    /**
     * Rows with the same id count as one item even if they moved, so they are updated rather than
     * removed and reinserted.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean
            = oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        val oldContact = oldList[oldItemPosition]
        val newContact = newList[newItemPosition]

        // The last-seen state counts for UPDATE_STATUS, the avatar and the names for UPDATE_AVATAR.
        val equalOnline = oldContact.online == newContact.online && oldContact.lastSeen == newContact.lastSeen
        // The avatar URL is compared case-sensitively.
        val equalAvatar = oldContact.avatarUrl.equals(newContact.avatarUrl, ignoreCase = false) &&
                oldContact.localName == newContact.localName && oldContact.name == newContact.name


        return equalOnline && equalAvatar
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // Payload holds the keys of the parts of the item that changed

        val oldContact = oldList[oldItemPosition]
        val newContact = newList[newItemPosition]

        val equalOnline = oldContact.online == newContact.online && oldContact.lastSeen == newContact.lastSeen
        // The avatar's rebind fills the name too.
        val equalAvatar = oldContact.avatarUrl.equals(newContact.avatarUrl, ignoreCase = false) &&
                oldContact.localName == newContact.localName && oldContact.name == newContact.name

        // DiffUtil asks for a payload only when areContentsTheSame returned false. The same two
        // checks are used here, so the set holds at least one key. For example, a change in online
        // state alone gives {1}, and a new avatar together with a new last-seen time gives {1, 2}.
        val keySet = mutableSetOf<Int>()
        if (!equalOnline) keySet.add(UPDATE_STATUS)
        if (!equalAvatar) keySet.add(UPDATE_AVATAR)
        return keySet
    }
}
