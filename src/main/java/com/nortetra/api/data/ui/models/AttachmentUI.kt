/*
 * Holds one attachment option's label, icon, id, position and toggleable checked state.
 */
package com.nortetra.api.data.ui.models

data class AttachmentUI(
    val name: String,
    val iconId: Int = -1,
    val id: Int?,
    val index: Int = -1,
    var checked: Boolean
)
