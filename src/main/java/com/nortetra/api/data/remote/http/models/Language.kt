/*
 * Describes one language by its id, display name and code, and by whether it is active.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

/**
 * The active property is read from the is_active key.
 */
data class Language(
    @SerializedName("id")
    val id: String,
    @SerializedName("is_active")
    val active: Boolean,
    @SerializedName("name")
    val name: String,
    @SerializedName("code")
    val code: String
)
