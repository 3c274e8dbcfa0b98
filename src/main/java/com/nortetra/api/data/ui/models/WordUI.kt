/*
 * Word, raw form, optional pictures and an error flag defaulting false.
 */
package com.nortetra.api.data.ui.models

data class WordUI(val word: String, val rawWord: String, val pictures: List<PictureUI>?, val err:Boolean = false) {

}
