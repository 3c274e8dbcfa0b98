/*
 * Gson reads the JSON keys text and img_id into word and the nullable id.
 */
package com.nortetra.api.data.ui.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ImageWord(
    @SerializedName("text")
    val word: String,
    @SerializedName("img_id")
    val id: Int?
) : Serializable
