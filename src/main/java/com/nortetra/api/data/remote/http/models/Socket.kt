package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

/**
 * A message broker address, as GlobalSetting keeps it in mainSocketUrl, mainSocketPort and
 * socketVirtualHost.
 */
data class Socket(
        @SerializedName("url") val url: String,
        @SerializedName("port") val port: Int,
        @SerializedName("virtual_host") val virtualHost: String
)
