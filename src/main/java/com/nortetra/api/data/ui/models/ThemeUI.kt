/*
 * Serializable theme summary; only the update flag can change after creation.
 */
package com.nortetra.api.data.ui.models

import java.io.Serializable

data class ThemeUI(
        val id: String,
        val name: String,
        val version: Long,
        var update: Boolean
) : Serializable
