/*
 * Holds an image URL together with its height and width.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

/**
 * Gson maps each field to the JSON key of the same name.
 */
data class Image(
    @SerializedName("url")
    val url: String,
    @SerializedName("height")
    val height: Int,
    @SerializedName("width")
    val width: Int
)
