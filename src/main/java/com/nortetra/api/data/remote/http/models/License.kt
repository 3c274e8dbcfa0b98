/*
 * Holds license text, mapping the text key onto the license property.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class License(
    @SerializedName("text")
    val license: String
)
