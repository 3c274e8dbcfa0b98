/*
 * Gson model of a chat message, identified by chat id, random id and chat-local number, with
 * optional content, type, status and timestamps. The reply and forward fields nest further Message
 * objects, so one payload can carry a chain of quoted messages. Only the first four constructor
 * parameters lack defaults.
 */
package com.nortetra.api.data.remote.rabbitmq.models

import com.google.gson.annotations.SerializedName

import java.util.Date

data class Message(
    @SerializedName("chat_id") val chatId: String,
    @SerializedName("random_id") val messageId: String,
    @SerializedName("chat_local_id") val localId: Long,
    @SerializedName("sender_id") val authorId: String,
    @SerializedName("content") val content: String? = null,
    @SerializedName("is_delete") val delete: Boolean = false,
    @SerializedName("message_status") val status: Int = STATUS_CREATE,
    @SerializedName("message_type") val type: MessageType? = null,
    @SerializedName("reply_to") val replyMessage: Message? = null,
    @SerializedName("forward_from") val forwardMessage: Message? = null,
    @SerializedName("created_at") val createTime: Date? = null,
    @SerializedName("updated_at") val updateTime: Date? = null
) {

    /**
     * Status codes run 0 create, 1 send, 2 get, 3 read, reachable through these getters (STATUS_CREATE also directly).
     */
    companion object {
        const val STATUS_CREATE = 0
        /**
         * These three are private and not const, so outside code reaches them only through the
         * getters below. STATUS_CREATE alone is a public const.
         */
        private val STATUS_SEND = 1
        private val STATUS_GET = 2
        private val STATUS_READ = 3

        fun getSTATUS_CREATE(): Int {
            return STATUS_CREATE
        }

        fun getSTATUS_SEND(): Int {
            return STATUS_SEND
        }

        fun getSTATUS_GET(): Int {
            return STATUS_GET
        }

        fun getSTATUS_READ(): Int {
            return STATUS_READ
        }
    }

}
