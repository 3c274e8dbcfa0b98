/*
 * Wraps the local ids of chat messages under the chat_local_ids key.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class MessageIds(
    @SerializedName("chat_local_ids")
    val localIds: List<Long>
)
