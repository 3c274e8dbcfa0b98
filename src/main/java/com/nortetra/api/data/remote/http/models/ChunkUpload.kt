package com.nortetra.api.data.remote.http.models

import com.google.gson.annotations.SerializedName

/**
 * size (the bytes the server holds so far) and fileSize are Long, so values beyond Int's 2^31−1
 * limit fit.
 */
data class ChunkUpload(
        @SerializedName("_id")
        val id: String,
        @SerializedName("upload_offset")
        val size: Long,
        @SerializedName("mimetype")
        val mimeType: String,
        @SerializedName("size")
        val fileSize: Long )
