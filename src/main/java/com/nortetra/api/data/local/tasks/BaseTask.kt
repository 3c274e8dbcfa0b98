/*
 * Holds a task with its id, integer type, content string and date, and RealmModelMapper copies
 * these to and from TaskDb. The companion defines type codes 1 to 7.
 */
package com.nortetra.api.data.local.tasks

import java.util.Date

data class BaseTask(
        val id: String,
        val type: Int,
        val content: String,
        val date: Date
) {
    companion object {
        const val TYPE_SENT_MESSAGE = 1
        const val TYPE_SENT_STATUS_MESSAGE = 2
        const val TYPE_UPDATE_PUSH_TOKEN = 3
        const val TYPE_DELETE_MESSAGES = 4
        const val TYPE_DELETE_CHAT = 5
        const val TYPE_SETTINGS_CHAT = 6
        const val TYPE_EDIT_MY_PRODUCT_STATE = 7
    }
}
