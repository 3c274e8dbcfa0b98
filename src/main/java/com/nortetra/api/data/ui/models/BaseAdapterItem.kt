/*
 * Pairs any list item with an integer view type for adapter rows.
 */
package com.nortetra.api.data.ui.models

data class BaseAdapterItem(
    val item: Any,
    val type: Int
)
