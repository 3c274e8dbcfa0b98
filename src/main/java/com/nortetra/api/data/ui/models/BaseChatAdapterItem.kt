/*
 * Wraps a chat row with its view type, a changeable sort key of type T and a delete flag.
 */
package com.nortetra.api.data.ui.models

data class BaseChatAdapterItem<T>(
    val item: Any,
    val type: Int,
    var sortAttribute: T?,
    val delete: Boolean = false
)
