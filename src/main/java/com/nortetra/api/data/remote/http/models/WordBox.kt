/*
 * Describes a downloadable word set with its file URL, version, language code and active flag,
 * linked to a theme through item_id.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class WordBox(
    @SerializedName("id") val id: String,
    @SerializedName("is_active") val active: Boolean,
    @SerializedName("version") val version: Long,
    @SerializedName("item_id") val themeId: String,
    @SerializedName("file") val url: String,
    @SerializedName("language_code") val language: String
)
