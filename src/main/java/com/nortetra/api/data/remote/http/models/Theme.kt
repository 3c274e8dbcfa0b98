package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

/**
 * A word theme from market/get_item/. version grows with each new word pack of the theme, and
 * language is the one its words belong to.
 */
data class Theme(
        @SerializedName("id") val id: String,
        @SerializedName("is_active") val active: Boolean,
        @SerializedName("name") val name: String,
        @SerializedName("version") val version: Long,
        @SerializedName("language") val language: Language
)
