package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Same keys as Transaction, without a value: title maps to name, img_url to pictureUrl.
 */
data class Achievement(
        @SerializedName(value = "id")
        val id: String,
        @SerializedName(value = "title")
        val name: String,
        @SerializedName(value = "img_url")
        val pictureUrl: String?,
        @SerializedName(value = "created_at")
        val createTime: Date
)
