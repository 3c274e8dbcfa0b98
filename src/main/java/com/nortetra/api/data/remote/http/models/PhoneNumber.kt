/*
 * Gson model of a phone number with its country id, alpha2 country code and language code.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class PhoneNumber(
    @SerializedName("phone")
    val phoneNumber: String,
    @SerializedName("country_id")
    val countryId: String,
    @SerializedName("alpha2")
    val countryCode: String,
    @SerializedName("lang_code")
    val langCode: String
)
