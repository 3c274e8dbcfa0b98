/*
 * Events for a media transfer keyed by message id. They carry either a status change or byte
 * progress as total and progress counts.
 */
package com.nortetra.api.data.remote.services.callbacks

sealed class MediaUpdate {

    /**
     * status is meant to hold one of the constants below, but any Int is accepted.
     */
    data class MediaStatus(val messageId: String, val status: Int) : MediaUpdate() {

        companion object {
            const val STATUS_START = 1
            const val STATUS_FINISH = 2
            const val STATUS_ERROR = 3
        }
    }

    data class MediaUpdate_2(
        val messageId: String,
        val total: Long,
        val progress: Long
    ) : MediaUpdate() {

        // Reported under the name "MediaUpdate" rather than the class name
        override fun toString(): String =
            "MediaUpdate(messageId=$messageId, total=$total, progress=$progress)"
    }
}
