/*
 * Converts chat messages between UI models, RabbitMQ message models and the database receive
 * model. mapFullMessage and mapStatusMessage build outgoing Message objects from MessageUI, either
 * as a full copy or as ids plus status only. mapReceiveMessageModel turns an incoming
 * ReceiveMessage into a DbTransactions.ReceiveMessageModel, mapping nested reply and forward
 * messages recursively.
 */
package com.nortetra.api.data.remote.rabbitmq.utils

import com.nortetra.api.data.local.db.DbTransactions
import com.nortetra.api.data.remote.rabbitmq.models.Message
import com.nortetra.api.data.remote.rabbitmq.models.ReceiveMessage
import com.nortetra.api.data.ui.models.MessageUI

object RabbitMapper {

    /**
     * Reply and forward messages go through this same method, so a null chatId at any nesting
     * level throws a NullPointerException.
     */
    fun mapFullMessage(message: MessageUI): Message = Message(
        chatId = message.chatId!!,
        messageId = message.id,
        localId = message.localId,
        authorId = message.author.id,
        content = message.content,
        delete = message.delete,
        status = message.status,
        type = message.type,
        replyMessage = message.replyMessage?.let { mapFullMessage(it) },
        forwardMessage = message.forwardMessage?.let { mapFullMessage(it) }
    )

    /**
     * Only ids and status are set; every other Message field keeps its default.
     */
    fun mapStatusMessage(message: MessageUI): Message = Message(
        chatId = message.chatId!!,
        messageId = message.id,
        localId = message.localId,
        authorId = message.author.id,
        status = message.status
    )

    fun mapReceiveMessageModel(message: ReceiveMessage): DbTransactions.ReceiveMessageModel {
        // A reply takes the parent's chatId before it is mapped, while a forwarded message has its
        // own chatId overwritten.
        val replyMessage = message.reply?.copy(chatId = message.chatId)?.let { mapReceiveMessageModel(it) }
        val forwardMessage = message.forward?.copy(chatId = "")?.let { mapReceiveMessageModel(it) }
        // authorId falls back to the embedded author's id and throws if both are null.
        return DbTransactions.ReceiveMessageModel(
            id = message.id,
            localId = message.localId,
            authorId = message.authorId ?: message.author!!.id,
            text = message.content,
            chatId = message.chatId,
            isDelete = message.delete,
            createdAt = message.createTime,
            updatedAt = message.editTime,
            status = message.status,
            type = message.type,
            author = message.author,
            replyMessage = replyMessage,
            forwardMessage = forwardMessage
        )
    }
}
