/*
 * Sealed result with two cases, so a when over it is exhaustive: success carries count, position
 * and mutable messages, error carries flags and messages.
 */
package com.nortetra.api.data.ui.models

sealed class TypeMessagesPack {
    data class MessagesPackSuccess(
        val count: Long,
        val position: Long,
        val messages: MutableList<MessageUI>
    ) : TypeMessagesPack()

    data class MessagesPackError(
        val previous: Boolean,
        val startLocalId: Long,
        val statRequest: Boolean = false,
        val criticalError: Boolean = false,
        val messages: List<MessageUI>
    ) : TypeMessagesPack()
}
