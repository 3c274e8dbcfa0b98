/*
 * Holds a single hash string under the hash key, which may be null.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class Hash(
    @SerializedName("hash")
    val hash: String?
)
