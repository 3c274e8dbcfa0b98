/*
 * Pairs a user id with a code telling what changed for that user.
 */
package com.nortetra.api.data.remote.rabbitmq.models

import com.google.gson.annotations.SerializedName

data class UserEvent (
    @SerializedName("user_id")
    val id: String,
    @SerializedName("event")
    val event: Int
) {
    /**
     * Codes the event field is compared against.
     */
    companion object {
        val EVENT_ONLINE = 1
        val EVENT_CHANGE_AVATAR = 2
        val EVENT_CHANGE_NAME = 3
    }
}
