/*
 * Gson model for media details: dimensions, duration, and an optional artist and album.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

/**
 * This is a plain class without data-class equality; only artist and album may be null.
 */
class MetaData (
    @SerializedName("height")
    val height: Int,
    @SerializedName("width")
    val width: Int,
    @SerializedName("duration")
    val duration: Long,
    @SerializedName("artist")
    val artist: String?,
    @SerializedName("album")
    val album: String?
)
