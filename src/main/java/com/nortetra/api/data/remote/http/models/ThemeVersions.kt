package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

/**
 * A theme and the version of its words stored locally; the server sends the packs newer than it.
 */
data class ThemeVersions(
        @SerializedName("id") val id: String,
        @SerializedName("version") val version: Long
)
