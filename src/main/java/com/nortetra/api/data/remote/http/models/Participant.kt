/*
 * Gson model pairing the "profile" user with an optional participant type.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class Participant(
    @SerializedName("profile")
    val user: User,
    @SerializedName("participant_type")
    val type: ParticipantType?
)
