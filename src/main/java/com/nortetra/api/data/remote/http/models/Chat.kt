package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName
import com.nortetra.api.data.remote.rabbitmq.models.ReceiveMessage
import java.util.Date

/**
 * participantTypes is the current user's role in the chat. Every field after it has a default,
 * since a system message carries only the chat's id, name and avatar.
 */
data class Chat(
        @SerializedName("id") val id: String,
        @SerializedName("name") val title: String?,
        @SerializedName("avatar") val avatar: String?,
        @SerializedName("chat_type") val type: ChatType,
        @SerializedName("participant_type") val participantTypes: ParticipantType,
        @SerializedName("participants") val participants: List<Participant>? = null,
        @SerializedName("members") val members: Int = 0,
        @SerializedName("is_active") val active: Boolean = true,
        @SerializedName("mute") val mute: Boolean = false,
        @SerializedName("pin") val pin: Boolean = false,
        @SerializedName("is_ban") val banned: Boolean = false,
        @SerializedName("is_may_spammer") val spam: Boolean = false,
        @SerializedName("last_chat_local_id") val maxLocalId: Long = 0L,
        @SerializedName("last_message") val lastMessage: ReceiveMessage? = null,
        @SerializedName("updated_at") val updateTime: Date? = null
)
