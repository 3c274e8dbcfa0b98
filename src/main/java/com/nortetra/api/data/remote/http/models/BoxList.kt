package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

/**
 * One page of a paged list, in the same envelope as CountryHolder: count is the server-side total,
 * not list.size, so callers use it to work out the pages still to fetch.
 */
data class BoxList<T>(
        @SerializedName("count") val count: Int,
        @SerializedName("results") val list: List<T>
)
