/*
 * Describes a file for upload as a Gson-mapped body: the owner profile, the size, the original
 * name, the MIME type and the message type.
 */
package com.nortetra.api.data.remote.http.models

import com.nortetra.api.data.remote.rabbitmq.models.MessageType
import com.google.gson.annotations.SerializedName

/**
 * The property names differ from the JSON keys, so name is written as origin_name and messageType
 * as file_type.
 */
data class CreateUploadFile(
    @SerializedName("profile_id")
    val profileId: String,
    @SerializedName("file_size")
    val size: Long,
    @SerializedName("origin_name")
    val name: String,
    @SerializedName("file_mimetype")
    val mimeType: String,
    @SerializedName("file_type")
    val messageType: MessageType
)
