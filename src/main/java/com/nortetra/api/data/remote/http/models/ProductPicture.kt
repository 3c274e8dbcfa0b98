/*
 * Gson model pairing an integer "code" with an optional display name.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class ProductPicture(
    @SerializedName("code")
    val id: Int,
    @SerializedName("name")
    val name: String?
)
