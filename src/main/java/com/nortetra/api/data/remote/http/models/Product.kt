/*
 * Gson model of a product with its code, price, item count, age limit and sale flag, plus a nested
 * category enum. The is_visible and is_buy flags are nullable, so absent keys decode as null.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

import java.util.TreeMap

data class Product(
    @SerializedName("id")
    val id: String,
    @SerializedName("is_active")
    val active: Boolean,
    @SerializedName("code")
    val code: Int,
    @SerializedName("name")
    val name: String?,
    @SerializedName("preview_file")
    val pictureUrl: String,
    @SerializedName("count_item")
    val countItems: Int,
    @SerializedName("price")
    val price: Int,
    @SerializedName("age_limit")
    val minAge: Int,
    @SerializedName("category_code")
    val productType: ProductType,
    @SerializedName("is_sale")
    val sale: Boolean,
    @SerializedName("is_visible")
    val visible: Boolean?,
    @SerializedName("is_buy")
    val isBuy: Boolean?
) {
    /**
     * Each category has an integer code, but Gson maps the JSON string "theme" to THEME.
     */
    enum class ProductType(val value: Int) {
        @SerializedName("theme")
        THEME(1), UNSUPPORTED(-1);

        companion object {
            private val map: MutableMap<Int, ProductType> = TreeMap()

            init {
                for (type in values()) {
                    map[type.value] = type
                }
            }

            fun fromValue(value: Int): ProductType {
                // A code without a constant, such as fromValue(2), yields UNSUPPORTED, whose own
                // code is -1.
                return map[value] ?: UNSUPPORTED
            }
        }
    }
}
