/*
 * Sealed result of a message load: success carries an offset, a local id and messages, while an
 * error lists missing local ids.
 */
package com.nortetra.api.data.ui.models

sealed class MessagesPack {
    data class MessagesPackSuccess(
        val offset: Int,
        val findLocalId: Long,
        val messages: List<MessageUI>
    ) : MessagesPack()

    data class MessagesPackError(
        val missingLocalIds: List<Long>,
        val criticalError: Boolean = false
    ) : MessagesPack()
}
