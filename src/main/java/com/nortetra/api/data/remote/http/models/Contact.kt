/*
 * A phone contact for JSON; imported defaults to false when built in code without it.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class Contact(@SerializedName("phone") val phone: String, @SerializedName("first_name") val name: String,
                   @SerializedName("imported") val imported: Boolean = false )
