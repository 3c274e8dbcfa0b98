/*
 * Gson model pairing a device registration id with an active flag.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

/**
 * The JSON is_active field maps to active, and registration_id to id, which may be null.
 */
data class PushToken(
    @SerializedName(value = "is_active")
    val active: Boolean,
    @SerializedName(value = "registration_id")
    val id: String?
)
