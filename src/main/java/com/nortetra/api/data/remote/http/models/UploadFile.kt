/*
 * Gson model describing an uploaded file by its type, size, MIME type, pixel dimensions and URLs.
 */
package com.nortetra.api.data.remote.http.models

import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.google.gson.annotations.SerializedName

/**
 * The type field is read as the MessageType from the rabbitmq models package, and tmb_url maps to
 * thumbUrl; no field here is nullable.
 */
data class UploadFile(
    @SerializedName(value = "id")
    val id: String,
    @SerializedName(value = "type")
    val messageType: MessageType,
    @SerializedName(value = "tmb_url")
    val thumbUrl: String,
    @SerializedName(value = "size")
    val size: Long,
    @SerializedName(value = "mimetype")
    val mimetype: String,
    @SerializedName(value = "width")
    val width: Int,
    @SerializedName(value = "height")
    val height: Int,
    @SerializedName(value = "url")
    val url: String
)
