/*
 * Describes a media entry by path, video flag, duration and creation time; only checked can
 * change.
 */
package com.nortetra.api.data.ui.models

data class MediaUI(
    val path: String,
    val isVideo: Boolean,
    val duration: Long,
    var checked: Boolean,
    val createTime: Long
)
