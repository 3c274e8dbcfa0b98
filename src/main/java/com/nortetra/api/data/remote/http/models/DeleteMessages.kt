/*
 * Names the messages to delete in one chat by their local ids.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

/**
 * deleteForAll travels as delete_for_everyone, and localIds maps to chat_local_ids.
 */
data class DeleteMessages(
    @SerializedName("chat_id")
    val chatId: String,
    @SerializedName("delete_for_everyone")
    val deleteForAll: Boolean,
    @SerializedName("chat_local_ids")
    val localIds: List<Long>
)
