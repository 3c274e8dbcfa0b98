/*
 * Reports progress as a status code together with progress and total counts.
 */
package com.nortetra.api.data.remote.services.callbacks

data class WordUpdate(
    val status: Int,
    val progress: Int,
    val total: Int
) {
    /**
     * Nothing checks that status holds one of these values.
     */
    companion object {
        const val STATUS_START = 1
        const val STATUS_PROGRESS = 2
        const val STATUS_FINISH = 3
        const val STATUS_ERROR = 4
        const val STATUS_CANCEL = 5
    }
}
