/*
 * Holds one chat message received from the queue, mapping JSON keys to properties by serialized
 * name.
 */
package com.nortetra.api.data.remote.rabbitmq.models

import com.nortetra.api.data.remote.http.models.User
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Reply and forward hold this same type, so messages may nest; when constructed without them,
 * localId defaults to -1 and status to Message.STATUS_CREATE.
 */
data class ReceiveMessage(
    @SerializedName("chat_id")
    val chatId: String,
    @SerializedName("random_id")
    val id: String?,
    @SerializedName("chat_local_id")
    val localId: Long = -1L,

    @SerializedName("sender_id")
    val authorId: String?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("message_status")
    val status: Int = Message.STATUS_CREATE,
    @SerializedName("message_type")
    val type: MessageType?,
    @SerializedName("created_at")
    val createTime: Date?,
    @SerializedName("updated_at")
    val editTime: Date?,
    @SerializedName("is_delete")
    val delete: Boolean,
    @SerializedName("profile")
    val author: User?,
    @SerializedName("reply_to")
    val reply: ReceiveMessage?,
    @SerializedName("forward_from")
    val forward: ReceiveMessage?,
)
