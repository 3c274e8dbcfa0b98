/*
 * Pairs a word with its pictures under the short JSON keys w and p.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class Word(
    @SerializedName("w") val word: String,
    @SerializedName("p") val pictures: List<Picture>
)
