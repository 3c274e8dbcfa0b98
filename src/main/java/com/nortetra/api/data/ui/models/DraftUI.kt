/*
 * Describes draft content as words, each with an optional id and phrase part.
 */
package com.nortetra.api.data.ui.models

class DraftUI(val content: List<ImageWordModel>) {

    class PhrasePart(val word: String, val start: Int)

    class ImageWordModel(val word: String, val id: Int?, val phrasePart: PhrasePart?)
}
