/*
 * Immutable record of a pack's placeholder string, name and count.
 */
package com.nortetra.api.data.ui.models

data class MediaPackUI(
    val placeHolder: String,
    val name: String,
    val count: Int
)
