/*
 * Body for creating a chat; Gson writes chatType as its SerializedName string, such as
 * "group_chat", not its integer value.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class CreateChat(@SerializedName("chat_participant") val participants: List<String>,
                      @SerializedName("chat_type") val chatType: ChatType,
                      @SerializedName("avatar") val avatar: String?,
                      @SerializedName("name") val name: String? = null)
