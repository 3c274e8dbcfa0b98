/*
 * Optional photo path with a mutable checked flag.
 */
package com.nortetra.api.data.ui.models

data class PhotoUI(
    val path: String?,
    var checked: Boolean
)
