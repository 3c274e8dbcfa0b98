/*
 * Holds a word with its themes and its pictures grouped under string keys.
 */
package com.nortetra.api.data.ui.models

import com.nortetra.api.data.remote.http.models.Theme

import java.util.ArrayList
import java.util.HashMap

data class WordFullUI(
    val word: String,
    val themes: List<Theme>,
    val pictures: HashMap<String, ArrayList<PictureUI>>
)
