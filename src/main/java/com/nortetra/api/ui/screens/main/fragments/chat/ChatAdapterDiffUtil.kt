/*
 * Compares two snapshots of chat rows for RecyclerView's DiffUtil and describes partial changes.
 * Two rows are the same item when they are equal, when both hold a MessageUI with the same id, or
 * when both hold a ChatInfoMessageUI with the same date in milliseconds. Contents are compared
 * only for pairs that are both receive or both send types, whose codes are read from integer
 * resources through context. getChangePayload reports each differing part as a companion flag so
 * the adapter can rebind just that part.
 */
package com.nortetra.api.ui.screens.main.fragments.chat

import android.content.Context
import android.support.v7.util.DiffUtil

import com.nortetra.api.R
import com.nortetra.api.data.remote.rabbitmq.models.Message
import com.nortetra.api.data.ui.models.BaseChatAdapterItem
import com.nortetra.api.data.ui.models.ChatInfoMessageUI
import com.nortetra.api.data.ui.models.MessageUI

class ChatAdapterDiffUtil(val context: Context,
                          val newMessages: List<BaseChatAdapterItem<Long>>,
                          val oldMessages: List<BaseChatAdapterItem<Long>>) : DiffUtil.Callback() {

    /**
     * The passed lists are copied into private lists at construction, so later adds or removes on
     * the caller's lists do not shift the positions DiffUtil asks about.
     */
    private val oldList = arrayListOf<BaseChatAdapterItem<Long>>()
    private val newList = arrayListOf<BaseChatAdapterItem<Long>>()

    init {
        oldList.addAll(oldMessages)
        newList.addAll(newMessages)
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldMessage = oldList[oldItemPosition]
        val newMessage = newList[newItemPosition]
        if (oldMessage == newMessage) return true
        // Other item types, or a MessageUI paired with a ChatInfoMessageUI, are never the same
        // unless equal above; null dates on both sides compare as equal.
        return if (oldMessage.item is MessageUI && newMessage.item is MessageUI)
            (oldMessage.item as? MessageUI)?.id == (newMessage.item as? MessageUI)?.id
        else oldMessage.item is ChatInfoMessageUI && newMessage.item is ChatInfoMessageUI &&
                (oldMessage.item as? ChatInfoMessageUI)?.date?.time == (newMessage.item as? ChatInfoMessageUI)?.date?.time
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Rows of the receive and send types must hold a MessageUI, or the hard casts throw. Any pair
     * not both receive or both send is always reported changed, so it is rebound in full.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldMessage = oldList[oldItemPosition]
        val newMessage = newList[newItemPosition]
        if (oldMessage.type == context.resources.getInteger(R.integer.chat_receive_message)
                && newMessage.type == context.resources.getInteger(R.integer.chat_receive_message)) {
            val isEqualReply = (oldMessage.item as MessageUI).replyMessage == (newMessage.item as MessageUI).replyMessage
            // The hard cast above smart-casts item to MessageUI, which is why author is reachable
            // here; avatar URLs are compared case-sensitively.
            val isEqualIconUrl = oldMessage.item.author.avatarUrl.equals(newMessage.item.author.avatarUrl, false)
            val isEqualTime = (oldMessage.item as? MessageUI)?.createTime?.time == (newMessage.item as? MessageUI)?.createTime?.time
            // A null local name matches an empty one, so a change between null and an empty string
            // counts as unchanged.
            val isEqualName = (oldMessage.item.author.localName ?: "") ==
                    (newMessage.item.author.localName ?: "")
            return isEqualIconUrl && isEqualTime && isEqualName && isEqualReply
        } else if (oldMessage.type == context.resources.getInteger(R.integer.chat_send_message)
                && newMessage.type == context.resources.getInteger(R.integer.chat_send_message)) {
            val isEqualTime = (oldMessage.item as? MessageUI)?.createTime?.time == (newMessage.item as? MessageUI)?.createTime?.time
            val isEqualStatus = (oldMessage.item as MessageUI).status == (newMessage.item as MessageUI).status &&
                    oldMessage.item.codeError == newMessage.item.codeError
            val isEqualReply = oldMessage.item.replyMessage == newMessage.item.replyMessage
            // This is false only when the old row had a local path and status STATUS_CREATE and
            // the new row has a different status; every other case counts as unchanged.
            val isTransferProgressStateUnchanged = !(oldMessage.item.localPath != null &&
                    oldMessage.item.status == Message.STATUS_CREATE && newMessage.item.status != Message.STATUS_CREATE)

            return isEqualTime && isEqualStatus && isEqualReply && isTransferProgressStateUnchanged
        }
        return false
    }

    /**
     * DiffUtil asks for this only for pairs where areItemsTheSame is true and areContentsTheSame
     * is false. The checks repeat those of areContentsTheSame, but each failed check adds its flag
     * instead of ending the result. Pairs that are neither both receive nor both send return an
     * empty set.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldMessage = oldList[oldItemPosition]
        val newMessage = newList[newItemPosition]

        // Set of payload flags describing which parts of the item changed
        val diff = mutableSetOf<Int>()
        if (oldMessage.type == context.resources.getInteger(R.integer.chat_receive_message)
                && newMessage.type == context.resources.getInteger(R.integer.chat_receive_message)) {
            val isEqualReply = (oldMessage.item as MessageUI).replyMessage == (newMessage.item as MessageUI).replyMessage
            val isEqualIconUrl = oldMessage.item.author.avatarUrl.equals(newMessage.item.author.avatarUrl, false)
            val isEqualTime = (oldMessage.item as? MessageUI)?.createTime?.time == (newMessage.item as? MessageUI)?.createTime?.time
            val isEqualName = (oldMessage.item.author.localName ?: "") ==
                    (newMessage.item.author.localName ?: "")

            if (!isEqualIconUrl) diff.add(RECEIVE_AVATAR)
            if (!isEqualTime) diff.add(TIME)
            if (!isEqualName) diff.add(RECEIVE_NAME)
            if (!isEqualReply) diff.add(REPLY)

        } else if (oldMessage.type == context.resources.getInteger(R.integer.chat_send_message)
                && newMessage.type == context.resources.getInteger(R.integer.chat_send_message)) {
            val isEqualTime = (oldMessage.item as? MessageUI)?.createTime?.time == (newMessage.item as? MessageUI)?.createTime?.time
            val isEqualStatus = (oldMessage.item as? MessageUI)?.status == (newMessage.item as? MessageUI)?.status &&
                    (oldMessage.item as MessageUI).codeError == (newMessage.item as MessageUI).codeError
            val isEqualReply = (oldMessage.item as MessageUI).replyMessage == (newMessage.item as MessageUI).replyMessage
            val isTransferProgressStateUnchanged = !(oldMessage.item.localPath != null &&
                    oldMessage.item.status == Message.STATUS_CREATE && newMessage.item.status != Message.STATUS_CREATE)

            // A row leaving STATUS_CREATE with a local path is reported under MESSAGE; since its
            // status also differs, that case yields both MESSAGE and SEND_STATUS.
            if (!isTransferProgressStateUnchanged) diff.add(MESSAGE)
            if (!isEqualTime) diff.add(TIME)
            if (!isEqualStatus) diff.add(SEND_STATUS)
            if (!isEqualReply) diff.add(REPLY)
        }
        return diff
    }

    /**
     * Payload flags are matched by membership in the returned set, so their values need only be
     * distinct.
     */
    companion object {
        const val MESSAGE = 1
        const val RECEIVE_AVATAR = 2
        const val TIME = 3
        const val RECEIVE_NAME = 4
        const val TRANSFER_PROGRESS_STATUS = 5
        const val PLAY_PROGRESS_STATUS = 6
        const val SEND_STATUS = 7
        const val REPLY = 8
    }

}
