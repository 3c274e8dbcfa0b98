package com.nortetra.api.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.nortetra.api.App
import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.local.db.DbHelper

import javax.inject.Inject

/**
 * Gets the 4-hour alarm of NotificationCenter.startMessageNotificationReminder. While someone is
 * signed in and notifications are on, it reminds of the unread messages of the chats that are not
 * muted: their total, and the names of their chats. Nothing unread, nothing shown.
 */
class MessageReminderReceiver : BroadcastReceiver() {

    @Inject
    lateinit var dbHelper: DbHelper
    @Inject
    lateinit var globalSetting: GlobalSetting

    override fun onReceive(context: Context, intent: Intent) {
        val component = App.applicationComponent ?: return
        component.inject(this)
        if (globalSetting.profileId == null || !globalSetting.enableNotification) {
            return
        }
        // The chats are read off the main thread; the broadcast stays alive until they are.
        val pendingResult: PendingResult? = goAsync()
        dbHelper.getUnreadChats()
                .subscribe({ chats ->
                    val count = chats.fold(0L) { sum, chat -> sum + chat.newMessageCount }
                    if (count > 0) {
                        val names = chats.mapNotNull { it.name }.filter { it.isNotBlank() }.joinToString(", ")
                        NotificationCenter.showRepeatMessageNotification(context, names, count)
                    }
                    pendingResult?.finish()
                }, {
                    pendingResult?.finish()
                })
    }
}
