/*
 * Gson model of one transaction record read from JSON.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The JSON title field maps to name, and img_url maps to pictureUrl, which may be null.
 */
data class Transaction(
    @SerializedName(value = "id")
    val id: String,
    @SerializedName(value = "title")
    val name: String,
    @SerializedName(value = "value")
    val value: Int,
    @SerializedName(value = "img_url")
    val pictureUrl: String?,
    @SerializedName(value = "created_at")
    val createTime: Date
)
