/*
 * Groups a list of messages with a count that can change after creation.
 */
package com.nortetra.api.data.ui.models

data class MediaMessagePackUI(
    var count: Int,
    val listMessagesUI: List<MessageUI>
)
