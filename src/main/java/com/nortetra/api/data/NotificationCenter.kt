/*
 * Builds and posts the app's system notifications for chat messages, message reminders,
 * achievements and balance changes, and schedules the repeating reminder broadcast. Chat state
 * lives in this singleton: openChat, closeChat, clearNotifications and showNewMessageNotification
 * update currentOpenChat and mapUnreadMessages, and the unread total is summed from the map on
 * each read. All new-message alerts share one notification id, so each post replaces the previous
 * summary instead of stacking. On Android O and later, each show method registers its channel
 * before building the notification, because the builder is tied to that channel id.
 */
package com.nortetra.api.data

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.NotificationCompat

import com.nortetra.api.R
import com.nortetra.api.data.remote.http.models.ChatType
import com.nortetra.api.data.remote.rabbitmq.models.Achievement
import com.nortetra.api.data.remote.rabbitmq.models.Transaction
import com.nortetra.api.data.ui.models.ChatUI
import com.nortetra.api.ui.screens.main.activities.main.MainActivity
import com.nortetra.api.utils.AppResourceUtil

import java.util.Random

// object keyword means it`s a global object that can be accessed from any place in the code
object NotificationCenter {
    //Notification ID
    private const val NEW_MESSAGE_NOTIFICATION_ID = 100
    /**
     * Id for the reminder notification; clearNotifications leaves this id alone.
     */
    private const val REPEAT_MESSAGE_NOTIFICATION_ID = 155
    /**
     * Achievement and transaction notifications each reuse a fixed id, so a newer one replaces the
     * older one of the same kind.
     */
    private const val ACHIEVEMENT_NOTIFICATION_ID = 200
    private const val TRANSACTION_NOTIFICATION_ID = 300

    //  get current open chat id
    var currentOpenChat: String? = null
        /**
         * Written only by openChat, closeChat and clearNotifications.
         */
        private set
    //  Amount of unread messages per chat id
    val mapUnreadMessages = HashMap<String, Int>()
    //  Total amount of unread messages in all chats
    val countUnreadMessages: Int
        get() {
            // Summed again on each access: for example, a map of {a=2, b=3} gives 5, and an empty
            // map gives 0.
            var countUnreadMessages = 0
            mapUnreadMessages.forEach { unreadMessages -> countUnreadMessages += unreadMessages.value }
            return countUnreadMessages
    }

    /**
     * Marks the chat as open, drops its unread entry and cancels the shared new-message
     * notification, even when other chats still have unread messages in the map.
     */
    fun openChat(context: Context, chatId: String) {
        currentOpenChat = chatId
        mapUnreadMessages.remove(chatId)

        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancel(NEW_MESSAGE_NOTIFICATION_ID)
    }

    /**
     * Clears the open chat whatever id is passed, but removes only that id's unread entry; any
     * posted notification stays as it is.
     */
    fun closeChat(chatId: String) {
        currentOpenChat = null
        mapUnreadMessages.remove(chatId)
    }

//  Clear all notifications
    fun clearNotifications(context: Context) {
        // Resets all chat state and cancels the message, achievement and transaction
        // notifications; the reminder notification is not touched.
        currentOpenChat = null
        mapUnreadMessages.clear()
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancel(NEW_MESSAGE_NOTIFICATION_ID)
        mNotificationManager.cancel(ACHIEVEMENT_NOTIFICATION_ID)
        mNotificationManager.cancel(TRANSACTION_NOTIFICATION_ID)
    }

//  Show notification about new message
    fun showNewMessageNotification(context: Context, chatUI: ChatUI, playDefaultMelody: Boolean) {
        //  nothing to do if the unread count of this chat hasn't changed
        if (mapUnreadMessages[chatUI.id] == chatUI.newMessageCount.toInt()) {
            // A missing entry reads as null, which never equals a count, so a chat not in the map
            // always goes on, even with a count of 0.
            return
        }

        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // A count of 0 means the chat was read, so its entry is dropped instead of stored as 0;
        // this keeps the map size equal to the number of chats with unread messages.
        if (chatUI.newMessageCount.toInt() == 0) {
            mapUnreadMessages.remove(chatUI.id)
        } else {
            mapUnreadMessages[chatUI.id] = chatUI.newMessageCount.toInt()
        }

        // countChats decides both where a tap leads and which text is shown.
        val countChats = mapUnreadMessages.size

        // No chat has unread messages left, so the summary is withdrawn and nothing is posted.
        if (countChats == 0) {
            mNotificationManager.cancel(NEW_MESSAGE_NOTIFICATION_ID)
            return
        }

        // With exactly one unread chat, a tap opens that chat; with several, it opens the main
        // screen.
        val mResultIntent = when (countChats) {
            1 -> {
                MainActivity.newIntent(context, mapUnreadMessages.keys.first())
            }
            else -> {
                MainActivity.newIntent(context)
            }

        }
        
        // If MainActivity is already in the task, the activities above it are cleared so the tap
        // lands on it.
        mResultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // A random request code makes each PendingIntent distinct, so a FLAG_ONE_SHOT intent from
        // an earlier post is not matched and reused with its old extras.
        val mResultPendingIntent = PendingIntent.getActivity(
            context,
            Random().nextInt(),
            mResultIntent, PendingIntent.FLAG_ONE_SHOT
        )

        // Prefers the author's local name, then the name, then a fixed fallback when the last
        // message or its author is missing.
        val author = chatUI.lastMessageUI?.author?.localName
            ?: chatUI.lastMessageUI?.author?.name ?: "anonymous"

        val title: String
        val content: String
        // Single-message case: exactly one unread message in total, and it belongs to this chat.
        // For example, {c=1} with chatUI.id c takes this branch, while {c=1, d=2} goes to the
        // else.
        if (countUnreadMessages == 1 && mapUnreadMessages.containsKey(chatUI.id)) {
            title = context.applicationContext.getString(R.string.txt_new_message)
            // Group chats show the chat name and the author; one-to-one chats show only the
            // author.
            content = if (chatUI.type == ChatType.GROUP) {
                String.format(
                    context.applicationContext.getString(R.string.txt_new_message_in_group_chat),
                    chatUI.name, author
                )
            } else {
                String.format(
                    context.applicationContext.getString(R.string.txt_new_message_in_one_chat),
                    author
                )
            }

        } else {
            title = context.applicationContext.getString(R.string.txt_new_message)
            content = when {
                // Several messages, all in this chat, give a per-chat count. Any other mix falls
                // to the multi-chat summary, including unread messages held only by other chats
                // after this one was read. For example, {c=2, d=1} gives 3 messages across 2
                // chats.
                countChats == 1 && mapUnreadMessages.containsKey(chatUI.id) -> {
                    if (chatUI.type == ChatType.GROUP) {
                        String.format(
                            context.applicationContext.getString(R.string.txt_new_messages_in_group_chat),
                            countUnreadMessages, chatUI.name, author
                        )
                    } else {
                        String.format(
                            context.applicationContext.getString(R.string.txt_new_messages_in_one_chat),
                            countUnreadMessages, author
                        )
                    }
                }
                else -> {
                    String.format(
                        context.applicationContext.getString(R.string.txt_new_messages_in_multi_chats),
                        countUnreadMessages, countChats
                    )
                }

            }

        }

        // Channel settings apply only on O and later; older versions use the builder's sound,
        // vibration and lights instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val importance = NotificationManager.IMPORTANCE_HIGH
            // The channel name and description take the current title and content, so each call
            // re-registers the channel with the latest text.
            val mChannel = NotificationChannel("nortetra_message",
                title, importance)
            mChannel.enableVibration(true)
            mChannel.setShowBadge(true)
            mChannel.enableLights(true)
            mChannel.enableVibration(true)
            mChannel.vibrationPattern = longArrayOf(1000, 100, 1000)
            mChannel.lightColor = Color.BLUE
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            mChannel.description = content

            // Uri.EMPTY with null attributes gives the channel no sound. Once the channel exists,
            // Android keeps its first sound setting, so a later call with a different
            // playDefaultMelody does not change the channel's sound.
            if (!playDefaultMelody) {
                mChannel.setSound(Uri.EMPTY, null)
            }

            mNotificationManager.createNotificationChannel(mChannel)
        }

        // setNumber passes the total unread count, which launchers may show as a badge number.
        val mBuilder = NotificationCompat.Builder(context, "nortetra_message")
            .setContentTitle(title)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(title)
            .setAutoCancel(false)
            .setContentText(content)
            .setNumber(countUnreadMessages)
            .setVibrate(longArrayOf(1000, 100, 1000))
            .setLights(Color.BLUE, 100, 50)
            .setDefaults(Notification.DEFAULT_VIBRATE)
            .setPriority(NotificationManager.IMPORTANCE_HIGH)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setContentIntent(mResultPendingIntent)

        // Pre-O path: the default notification sound plays, or none when playDefaultMelody is
        // false.
        if (playDefaultMelody) {
            mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
        } else {
            mBuilder.setSound(null)
        }

        // Cancelling first removes the old summary, so the new one is posted in its place under
        // the same id.
        mNotificationManager.cancel(NEW_MESSAGE_NOTIFICATION_ID)
        mNotificationManager.notify(NEW_MESSAGE_NOTIFICATION_ID, mBuilder.build())

    }

//  Displaying a reminder notification for re-reading messages in the chat
    fun showRepeatMessageNotification(context: Context, chats: String, count: Long) {
        // The fixed request code 444 makes each call match the same PendingIntent, which opens the
        // main screen.
        val mResultIntent = MainActivity.newIntent(context)
        mResultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val mResultPendingIntent = PendingIntent.getActivity(context, 444,
            mResultIntent,  PendingIntent.FLAG_ONE_SHOT)

        // The title is formatted with count; the content is formatted with chats, which arrives as
        // one prebuilt string.
        val title =  String.format(context.applicationContext.getString(R.string.txt_repeat_message_title),
            count)
        val content =  String.format(context.applicationContext.getString(R.string.txt_repeat_message_text),
            chats
        )

        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // This channel is silent and does not vibrate, whatever the caller passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val channel = NotificationChannel("nortetra_repeat_message",
                title,  NotificationManager.IMPORTANCE_HIGH)
            channel.setShowBadge(true)
            channel.enableLights(true)
            channel.enableVibration(false)
            channel.lightColor = Color.BLUE
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            channel.description = content
            channel.setSound(Uri.EMPTY, null)
            mNotificationManager.createNotificationChannel(channel)

        }

        // The channel and builder both turn sound off; the defaults leave out the default sound.
        val  mBuilder = NotificationCompat.Builder(context, "nortetra_repeat_message")
            .setContentTitle(title)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(title)
            .setAutoCancel(false)
            .setContentText(content)
            .setLights(Color.BLUE, 100, 50)
            .setPriority(NotificationManager.IMPORTANCE_HIGH)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setDefaults(Notification.DEFAULT_ALL and Notification.DEFAULT_SOUND.inv())
            .setSound(null)
            .setContentIntent(mResultPendingIntent)

        // Posted under its own id, so it appears beside the new-message summary rather than
        // replacing it.
        mNotificationManager.notify(REPEAT_MESSAGE_NOTIFICATION_ID, mBuilder.build())
    }

    //  Achievement notification (moving to a new level or solving an achievement task)
    fun showAchievementNotification (context: Context, achievement: Achievement) {
        val mResultIntent = MainActivity.newIntentSettings(context)
        mResultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val mResultPendingIntent = PendingIntent.getActivity(
            context,
            1010101,
            mResultIntent, PendingIntent.FLAG_ONE_SHOT)

        // A null code marks a level-up. A non-null code marks a new achievement, which gets a
        // title but null content text.
        val title = if (achievement.code == null) {
             context.applicationContext.getString(R.string.txt_achieve_level_up)
        } else {
            context.applicationContext.getString(R.string.txt_achieve_new)
        }
        val content = if (achievement.code == null) {
            String.format(
                context.applicationContext.getString(R.string.txt_achieve_level_up_text),
                achievement.level
            )
        } else null

        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val channel = NotificationChannel("nortetra_level_up",
                title, NotificationManager.IMPORTANCE_HIGH)
            // The description is null for achievements that are not level-ups.
            channel.description = content
            channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, null)
            channel.enableLights(true)
            channel.enableVibration(true)
            channel.setShowBadge(true)
            mNotificationManager.createNotificationChannel(channel)
        }

        val iconResId = if (achievement.code == null) {
            // The level maps to an icon key through level / 10 + 1. For example, levels 0–9 give
            // key 1 and level 25 gives key 3; a key missing from levelMap falls back to the
            // generic level icon.
            AppResourceUtil().levelMap[achievement.level / 10 + 1] ?: R.drawable.ic_level_large
        } else {
            R.drawable.ic_trophy_on
        }

        val mBuilder = NotificationCompat.Builder(context, "nortetra_level_up")
            .setSmallIcon(R.drawable.ic_notification_small)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    iconResId
                )
            )
            .setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
            .setPriority(NotificationManager.IMPORTANCE_HIGH)
            .setVibrate(longArrayOf(1000, 1000, 1000))
            .setLights(Color.BLUE, 100, 50)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentIntent(mResultPendingIntent)

        // Fixed id, so a newer achievement notification replaces the previous one.
        mNotificationManager.notify(ACHIEVEMENT_NOTIFICATION_ID, mBuilder.build())
    }

    // Notification about changing balance
    fun showTransactionNotification (context: Context, transaction: Transaction) {
        val mResultIntent = MainActivity.newIntentSettings(context)
        mResultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val mResultPendingIntent =
            PendingIntent.getActivity(
                context,
                1010102,
                mResultIntent, PendingIntent.FLAG_ONE_SHOT
            )

        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // delta is the new value minus the current one; for example, going from 150 to 120 gives
        // -30.
        val delta = transaction.newValue - transaction.currentValue

        val title = context.applicationContext.getString(R.string.txt_transactions_title)
        // Only a positive delta uses the gain text. Zero and negative deltas use the loss text,
        // which receives the delta with its minus sign.
        val content: String = if (delta > 0) {
            String.format(
                context.applicationContext.getString(R.string.txt_transactions_get_money),
                delta
            )
        } else {
            String.format(
                context.applicationContext.getString(R.string.txt_transactions_lose_money),
                delta
            )
        }

        // Same channel setup as achievements: default sound, lights, vibration and badge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val channel = NotificationChannel("nortetra_transaction",
                title, NotificationManager.IMPORTANCE_HIGH)
            channel.description = content
            channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, null)
            channel.enableLights(true)
            channel.enableVibration(true)
            channel.setShowBadge(true)
            mNotificationManager.createNotificationChannel(channel)
        }

        val mBuilder = NotificationCompat.Builder(context, "nortetra_transaction")
            .setSmallIcon(R.drawable.ic_notification_small)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    context.resources,
                    R.drawable.ic_transaction_large
                )
            )
            .setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
            .setPriority(NotificationManager.IMPORTANCE_HIGH)
            .setVibrate(longArrayOf(1000, 1000, 1000))
            .setLights(Color.BLUE, 100, 50)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentIntent(mResultPendingIntent)

        // Fixed id, so a newer balance change replaces the previous notification.
        mNotificationManager.notify(TRANSACTION_NOTIFICATION_ID, mBuilder.build())
    }

    // Running a repeating task to send messages as a reminder to the user

    fun startMessageNotificationReminder(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls match the same
        // PendingIntent, so setRepeating replaces the earlier alarm instead of adding another.
        val alarmIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent("com.nortetra.api.REMIND_MESSAGE"),
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // RTC uses wall-clock time and does not wake the device. The first alarm fires a sixth of
        // a day (4 hours) from now and then repeats every 4 hours; from API 19 on, the repeats are
        // inexact.
        alarmManager.setRepeating(
            AlarmManager.RTC,
            System.currentTimeMillis() + AlarmManager.INTERVAL_DAY / 6,
            AlarmManager.INTERVAL_DAY / 6, alarmIntent
        )
    }
}
