/*
 * Plain value holder for a sticker; productCode stays null unless given.
 */
package com.nortetra.api.data.ui.models

data class StickerUI(
        val iconId: Int,
        val name: String,
        val productCode: Int? = null
)
