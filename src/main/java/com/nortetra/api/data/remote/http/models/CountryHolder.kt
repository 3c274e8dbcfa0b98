/*
 * One page of a country list: a count, nullable next and previous strings, and the countries under
 * the key "results".
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class CountryHolder(
        @SerializedName("count") val count: Int,
        @SerializedName("next") val next: String?,
        @SerializedName("previous") val previous: String?,
        @SerializedName("results") val countries: List<Country> )
