/*
 * Names the profile to add or remove as a participant.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

/**
 * type defaults to null, so this can be built from a profile id alone.
 */
data class DeleteOrAddParticipant(
    @SerializedName("profile_id")
    val profileId: String,
    @SerializedName("participant_type")
    val type: ParticipantType? = null
)
