/*
 * Drives the reminder receiver with the GlobalSetting and DbHelper it gets from the app component.
 * Each test fills the database with chats whose messages are stored unread, fires the reminder
 * intent and reads back the notification posted under the receiver's id. The Rx IO and main
 * schedulers are swapped for trampoline, so the receiver's database work has finished by the time
 * onReceive returns. The tests check the count in the title, which chat names the text lists, and
 * that nothing is posted when there is nothing unread or notifications are off.
 */
package com.nortetra.api.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.google.gson.Gson;
import com.nortetra.api.App;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.local.db.DbHelper;
import com.nortetra.api.data.local.db.DbTransactions;
import com.nortetra.api.data.remote.http.models.Chat;
import com.nortetra.api.data.remote.rabbitmq.models.ReceiveMessage;
import com.nortetra.api.data.remote.rabbitmq.utils.RabbitMapper;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: the 4-hour reminder counts the unread messages of the chats that are not muted. */
@RunWith(RobolectricTestRunner.class)
public class MessageReminderReceiverTest {
    /**
     * Must match the id the receiver posts under; otherwise getNotification returns null and every
     * check reads as "no reminder".
     */
    private static final int REPEAT_MESSAGE_NOTIFICATION_ID = 155;
    private final Gson gson = new Gson();
    private Application app;
    private MessageReminderReceiver receiver;
    private GlobalSetting globalSetting;
    private DbHelper db;

    @Before
    public void setUp() {
        // the database reads run on the calling thread
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        // With the trampoline scheduler, work subscribed on io runs inline on the test thread, so
        // remind can read the notification right after onReceive.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        receiver = new MessageReminderReceiver();
        // Injection fills the receiver's fields; the test then reuses those same instances, so the
        // settings and rows it writes are exactly what the receiver reads.
        App.Companion.getApplicationComponent().inject(receiver);
        globalSetting = receiver.globalSetting;
        db = receiver.dbHelper;
        // A random profile id that differs from the sender "u1" used for stored messages.
        globalSetting.saveProfileId("me-" + UUID.randomUUID());
        globalSetting.setEnableNotifications(true);
        // blockingGet waits until the database is prepared before any rows are added.
        db.prepareDbForNewUser().blockingGet();
    }

    @After
    public void tearDown() {
        // Restores the real schedulers so later test classes are not left running inline.
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
    }

    private String chatWithUnread(String name, int unread) {
        String chatId = UUID.randomUUID().toString();
        // The chat starts with last_chat_local_id 0; its messages then take local ids 1 to unread,
        // all from u1 with status 1. When unread is 0 the loop adds no messages.
        db.saveChats(Collections.singletonList(gson.fromJson("{\"id\":\"" + chatId + "\",\"name\":\"" + name
                + "\",\"chat_type\":\"group_chat\",\"participant_type\":\"user\",\"is_active\":true,"
                + "\"last_chat_local_id\":0}", Chat.class))).blockingGet();
        List<DbTransactions.ReceiveMessageModel> messages = new ArrayList<>();
        for (int localId = 1; localId <= unread; localId++) {
            messages.add(RabbitMapper.INSTANCE.mapReceiveMessageModel(gson.fromJson("{\"chat_id\":\"" + chatId
                    + "\",\"random_id\":\"" + UUID.randomUUID() + "\",\"chat_local_id\":" + localId
                    + ",\"sender_id\":\"u1\",\"content\":\"{}\",\"message_type\":\"json\",\"message_status\":1}",
                    ReceiveMessage.class)));
        }
        db.saveMessages(messages).blockingGet();
        return chatId;
    }

    private Notification remind() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the previous reminder, so a call that posts nothing returns null instead of an
        // older notification.
        manager.cancelAll();
        receiver.onReceive(app, new Intent("com.nortetra.api.REMIND_MESSAGE"));
        return shadowOf(manager).getNotification(REPEAT_MESSAGE_NOTIFICATION_ID);
    }

    @Test
    public void remindsOfTheUnreadCountAndNamesTheChatsThatAreNotMuted() {
        chatWithUnread("Friends", 3);
        String work = chatWithUnread("Work", 2);
        // updateChat takes a Kotlin lambda, which must return Unit.INSTANCE; here it mutes the
        // stored Work chat.
        db.updateChat(work, chat -> {
            chat.setMute(true);
            return Unit.INSTANCE;
        }).blockingGet();

        Notification notification = remind();

        // Five messages are unread in total (Friends 3, Work 2), but muted Work's 2 are left out,
        // so the title counts 3.
        assertEquals("You have 3 unread messages", notification.extras.getString(Notification.EXTRA_TITLE));
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text.contains("Friends"));
        assertFalse(text.contains("Work"));
    }

    @Test
    public void remindsOfNothingWhenAllIsReadOrNotificationsAreOff() {
        chatWithUnread("Quiet", 0);
        // A chat with no messages gives no notification at all.
        assertNull(remind());

        chatWithUnread("Friends", 1);
        // Friends now has 1 unread message, but with notifications off nothing is posted, so the
        // setting is checked even when messages are unread.
        globalSetting.setEnableNotifications(false);
        assertNull(remind());
    }
}
