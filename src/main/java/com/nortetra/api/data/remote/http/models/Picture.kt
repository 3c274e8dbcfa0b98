/*
 * Gson model with an active flag from key "a" and an integer id from "u".
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class Picture(
    @SerializedName("a")
    val active: Boolean,
    @SerializedName("u")
    val id: Int
)
