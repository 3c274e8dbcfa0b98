/*
 * Describes a language by id and name with its themes; only update can change.
 */
package com.nortetra.api.data.ui.models

data class LanguageUI(
    val id: String,
    val name: String,
    var update: Boolean,
    val themeUIs: List<ThemeUI>
)
