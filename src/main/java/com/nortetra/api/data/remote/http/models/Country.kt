/*
 * A country record from JSON; countryCode takes the "alpha2" key, and phoneCode is kept as a
 * string.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class Country(@SerializedName("id") val id: String,
                   @SerializedName("name") val name: String,
                   @SerializedName("phone_code") val phoneCode: String,
                   @SerializedName("alpha2") val countryCode: String)
