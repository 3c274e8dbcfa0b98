/*
 * A Gson model holding one profile's id, read from the JSON field "id".
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class SimpleProfileModel(
        @SerializedName("id") val id: String
)
