/*
 * Tells a list diff how two snapshots of the chat list differ. Rows match by equality or by shared
 * id, and a matched row counts as changed when any shown field differs. The change payload is a
 * set of the Int flags below, naming the fields that changed. Both snapshots are copied into
 * private lists at construction, and every comparison reads only those copies.
 */
package com.nortetra.api.ui.screens.main.fragments.chatlist

import android.support.v7.util.DiffUtil
import com.nortetra.api.data.ui.models.ChatUI

/**
 * Takes the new list first and the old list second, so a caller that swaps them gets inserts and
 * removals reversed.
 */
class ChatListAdapterDiffUtil(
        val newChats: List<ChatUI>,
        val oldChats: List<ChatUI>
) : DiffUtil.Callback() {

    /**
     * Copies of the two snapshots, filled in init, so later adds or removes on the caller's lists
     * do not reach the diff.
     */
    private val oldList : MutableList<ChatUI> = ArrayList()
    private val newList : MutableList<ChatUI> = ArrayList()

    init {
        oldList.addAll(oldChats)
        newList.addAll(newChats)
    }

    companion object {
        /**
         * Flags put into the payload set by getChangePayload, one per part of a row that differs.
         */
        const val PIN = 1
        const val MUTE = 2
        const val MESSAGE = 3
        const val MESSAGE_COUNT = 4
        const val AVATAR = 5
        const val NAME = 6

        const val SWIPE_LAYOUT = 7

        const val STATUS = 8

        const val UPDATE_SWIPE_LAYOUT = 9
    }


    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * Rows are the same chat when they are equal or, failing that, share an id, so an edited chat
     * keeps its position and is reported as a change rather than a removal plus an insert.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition] || oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        val pinUnchanged = old.pin == new.pin
        val muteUnchanged = old.mute == new.mute

        // Compares the last message by reference, so a new message object with equal fields still
        // counts as changed.
        val messageUnchanged = old.lastMessageUI === new.lastMessageUI
        val messageCountUnchanged = old.newMessageCount == new.newMessageCount

        val avatarUnchanged = old.avatarUrl.equals(new.avatarUrl)
        val nameUnchanged = old.name.equals(new.name)

        //Either side's last message is our own
        val messageExist = old.lastMessageUI?.myMessage == true || new.lastMessageUI?.myMessage == true
        // Status counts only when either side's last message is one's own; then both must be own,
        // with equal status and error code. Example: an own message with status X replaced by
        // someone else's message gives false.
        val statusUnchanged = if (messageExist) {
            old.lastMessageUI?.myMessage == true && new.lastMessageUI?.myMessage == true &&
                    old.lastMessageUI?.status == new.lastMessageUI?.status && old.lastMessageUI?.codeError == new.lastMessageUI?.codeError
        } else {
            true
        }

        // Any one differing field makes the row count as changed and leads DiffUtil to ask
        // getChangePayload.
        return pinUnchanged && muteUnchanged && messageUnchanged && messageCountUnchanged &&
                avatarUnchanged && nameUnchanged && statusUnchanged
    }

    /**
     * DiffUtil calls this for pairs that matched in areItemsTheSame but failed areContentsTheSame;
     * it repeats the same checks and reports which ones failed. Example: only pin differs gives
     * {PIN, SWIPE_LAYOUT}.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]

        val pinUnchanged = old.pin == new.pin
        val muteUnchanged = old.mute == new.mute

        val messageUnchanged = old.lastMessageUI === new.lastMessageUI
        val messageCountUnchanged = old.newMessageCount == new.newMessageCount

        val avatarUnchanged = old.avatarUrl.equals(new.avatarUrl)
        val nameUnchanged = old.name.equals(new.name)

        //Either side's last message is our own
        val messageExist = old.lastMessageUI?.myMessage == true || new.lastMessageUI?.myMessage == true
        val statusUnchanged = if (messageExist) {
            old.lastMessageUI?.myMessage == true && new.lastMessageUI?.myMessage == true &&
                    old.lastMessageUI?.status == new.lastMessageUI?.status && old.lastMessageUI?.codeError == new.lastMessageUI?.codeError
        } else {
            true
        }

        val changes = mutableSetOf<Int>()
        if (!pinUnchanged) changes.add(PIN)
        if (!muteUnchanged) changes.add(MUTE)
        if (!messageUnchanged) changes.add(MESSAGE)
        if (!messageCountUnchanged) changes.add(MESSAGE_COUNT)
        if (!avatarUnchanged) changes.add(AVATAR)
        if (!nameUnchanged) changes.add(NAME)
        if (!statusUnchanged) changes.add(STATUS)

        //the swipe layout is always rebound
        changes.add(SWIPE_LAYOUT)

        // The set is never empty, since SWIPE_LAYOUT is always added.
        return changes
    }

}
