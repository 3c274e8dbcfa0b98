/*
 * Holds the JSON record Gson builds for an uploaded file, mapping keys such as _id and media_data
 * onto differently named Kotlin properties.
 */
package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

data class UploadedFile(
    @SerializedName("_id") val id: String,
    @SerializedName("size") val size: Long,
    @SerializedName("name") val name: String,
    @SerializedName("mimetype") val mimetype: String,
    @SerializedName("url") val url: String,
    @SerializedName("thumbnails") val thumbnails: List<Image>,
    @SerializedName("media_data") val metadata: MetaData
)
