/*
 * Models media attachments that Gson reads through the SerializedName keys and that are
 * Java-serializable, with four subclasses sharing id, url, name, thumbnail, size and dimensions.
 */
package com.nortetra.api.data.ui.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Base model of [File], [Video], [Audio] and [Image].
 */
sealed class BaseMedia(
    @SerializedName("id")
    var id: String,
    @SerializedName("url")
    var url: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("thumbnail")
    var thumbUrl: String?,
    @SerializedName("width")
    var width: Int,
    @SerializedName("height")
    var height: Int,
    @SerializedName("size")
    var size: Long
) : Serializable {

    /**
     * File and Image add no fields, so only the chosen subclass tells them apart, and Gson needs
     * that concrete class as its target type.
     */
    class File(
        id: String,
        url: String,
        name: String,
        thumbUrl: String?,
        width: Int,
        height: Int,
        size: Long
    ) : BaseMedia(id, url, name, thumbUrl, width, height, size), Serializable

    class Image(
        id: String,
        url: String,
        name: String,
        thumbUrl: String?,
        width: Int,
        height: Int,
        size: Long
    ) : BaseMedia(id, url, name, thumbUrl, width, height, size), Serializable

    /**
     * Video adds duration, read from the "duration" key.
     */
    class Video(
        id: String,
        url: String,
        name: String,
        thumbUrl: String?,
        width: Int,
        height: Int,
        size: Long,
        @SerializedName("duration")
        var duration: Long,
    ) : BaseMedia(id, url, name, thumbUrl, width, height, size), Serializable

    /**
     * Audio carries duration as Video does and keeps the base width and height.
     */
    class Audio(
        id: String,
        url: String,
        name: String,
        thumbUrl: String?,
        width: Int,
        height: Int,
        size: Long,
        @SerializedName("duration")
        var duration: Long,
    ) : BaseMedia(id, url, name, thumbUrl, width, height, size), Serializable

}
