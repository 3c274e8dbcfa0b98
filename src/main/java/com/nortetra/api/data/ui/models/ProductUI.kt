/*
 * Serializable product record in which only visible and paid can change after construction.
 */
package com.nortetra.api.data.ui.models

import java.io.Serializable

data class ProductUI(
    val code: Int,
    val id: String,
    val name: String,
    val pictureUrl: String?,
    val minAge: Int,
    val price: Int,
    val count: Int,
    var visible: Boolean,
    var paid: Boolean
) : Serializable
