/*
 * Not a data class, so equals compares identity; progress and both paths can change.
 */
package com.nortetra.api.data.ui.models

class MessageExtraData(
    val size: Long,
    var progress: Long,
    var localPath: String?,
    var remoteUrl: String?
)
