/*
 * Gson model that wraps the server_time JSON field as a Date.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName
import java.util.Date

data class ServerTime(
    @SerializedName(value = "server_time")
    val serverTime: Date
)
