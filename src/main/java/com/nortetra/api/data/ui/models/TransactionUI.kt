/*
 * Immutable transaction row for the UI; pictureUrl is the only field that may be null.
 */
package com.nortetra.api.data.ui.models

import java.util.Date

data class TransactionUI(
        val id: String,
        val title: String,
        val description: String,
        val pictureUrl: String?,
        val count: Int,
        val showPrice: Boolean,
        val date: Date
)
