/*
 * Gson model for a deletion, holding a chat id and chat-local message ids.
 */
package com.nortetra.api.data.remote.rabbitmq.models

import com.google.gson.annotations.SerializedName

class MessagesDelete(@SerializedName("chat_id") val chatId: String, @SerializedName("chat_local_ids") val localIds: List<Long>)
