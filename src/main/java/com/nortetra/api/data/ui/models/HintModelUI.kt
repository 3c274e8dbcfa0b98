/*
 * Pairs a picture with a position and two separate counter values.
 */
package com.nortetra.api.data.ui.models

data class HintModelUI(
    val picture: PictureUI,
    val pos: Int,
    val counter: Int,
    val innerCounter: Int
)
