/*
 * Gson-mapped chat settings; only chatId, read from the JSON key "id", is non-nullable, so every
 * other field may come back null.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class ChatSettings(@SerializedName("id") val chatId: String,
                      @SerializedName("avatar") val avatar: String?,
                        @SerializedName("name") val name: String?,
                        @SerializedName("mute") val mute: Boolean?,
                        @SerializedName("pin") val pin: Boolean?,
                        @SerializedName("is_may_spammer") val spammer: Boolean?
)
