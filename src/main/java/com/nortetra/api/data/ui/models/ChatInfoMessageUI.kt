/*
 * Holds the text and date of an informational chat line.
 */
package com.nortetra.api.data.ui.models

import java.util.Date

data class ChatInfoMessageUI(
    val text: String,
    val date: Date
)
