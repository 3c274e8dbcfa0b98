/*
 * Gson model for a settings response with an id, a version, the server time and socket entries.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * wordCacheUrl is the only nullable field, read from the JSON word_cache field.
 */
data class Settings(
    @SerializedName(value = "id")
    val id: String,
    @SerializedName(value = "version")
    val version: String,
    @SerializedName(value = "word_cache")
    val wordCacheUrl: String?,
    @SerializedName(value = "server_time")
    val serverTime: Date,
    @SerializedName(value = "socket")
    val socket: List<Socket>
)
