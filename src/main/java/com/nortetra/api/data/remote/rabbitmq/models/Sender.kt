/*
 * Holds a sender's profile parsed from JSON; avatar and thought may be null, the other fields not.
 */
package com.nortetra.api.data.remote.rabbitmq.models

import com.google.gson.annotations.SerializedName

data class Sender(
    @SerializedName("id") val id: String,
    @SerializedName("nickname") val nickname: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("avatar") val avatarUrl: String?,
    @SerializedName("thought") val thought: String?,
)
