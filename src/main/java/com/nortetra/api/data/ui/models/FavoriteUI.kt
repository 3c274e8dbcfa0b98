/*
 * Holds a picture id together with its paid flag and an integer code.
 */
package com.nortetra.api.data.ui.models

data class FavoriteUI(
    val pictureId: Int,
    val paid: Boolean,
    val code: Int
)
