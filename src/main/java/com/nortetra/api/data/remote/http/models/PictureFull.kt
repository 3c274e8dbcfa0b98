/*
 * Gson model of a picture with a string id, active flag, theme id and file URL.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class PictureFull(
    @SerializedName("id")
    val id: String,
    @SerializedName("is_active")
    val active: Boolean,
    @SerializedName("theme")
    val themeId: String,
    @SerializedName("file")
    val fileUrl: String
)
