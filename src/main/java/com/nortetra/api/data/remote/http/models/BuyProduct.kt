package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

/**
 * The price the user was shown; the server refuses the purchase if its own price differs.
 */
data class BuyProduct(
        @SerializedName("price") val price: Int
)
