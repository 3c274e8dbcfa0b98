/*
 * Carries a product id with its active and visible flags as JSON.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

/**
 * This is a plain class rather than a data class, so no equals, hashCode or copy is generated.
 */
class EditProduct (
    @SerializedName("product_id")
    val productId: String,
    @SerializedName("is_active")
    val active: Boolean,
    @SerializedName("is_visible")
    val visible: Boolean
)
