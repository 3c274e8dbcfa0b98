/*
 * Checks that the messaging service stores a pushed chat message and posts a notification only
 * when another user sent it. setUp makes RxJava's io and main-thread schedulers run on the calling
 * thread, gives the service a random own profile id, enables notifications, clears old ones and
 * saves one group chat in the local database. push then hands the service a message JSON inside a
 * messaging intent, and the test reads back the notification and the chat's unread count. tearDown
 * resets the scheduler hooks so later tests get the normal schedulers.
 */
package com.nortetra.api.services.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.google.gson.Gson;
import com.nortetra.api.App;
import com.nortetra.api.data.NotificationCenter;
import com.nortetra.api.data.local.db.DbHelper;
import com.nortetra.api.data.remote.http.models.Chat;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.Collections;
import java.util.UUID;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: a chat message pushed to the device is stored with its chat and notified, unless it is one's own. */
@RunWith(RobolectricTestRunner.class)
public class NortetraFirebaseMessagingServiceTest {
    /**
     * The id under which the service posts new-message notifications; the shadow notification
     * manager is queried by it.
     */
    private static final int NEW_MESSAGE_NOTIFICATION_ID = 100;
    private final Gson gson = new Gson();
    private NortetraFirebaseMessagingService service;
    private NotificationManager notifications;
    private String chatId;

    @Before
    public void setUp() {
        // the database and the notification run on the calling thread
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        service = Robolectric.setupService(NortetraFirebaseMessagingService.class);
        // Messages whose sender_id equals this saved id count as one's own.
        service.globalSetting.saveProfileId("me-" + UUID.randomUUID());
        service.globalSetting.setEnableNotifications(true);
        // Clears notifications so one from an earlier test cannot satisfy or break the assertions.
        NotificationCenter.INSTANCE.clearNotifications(app);
        chatId = UUID.randomUUID().toString();
        DbHelper db = new DbHelper(app, gson, service.globalSetting,
                App.Companion.getApplicationComponent().chatUtils());
        // The chat starts at last_chat_local_id 0, below both pushed messages' local ids 1 and 2;
        // blockingGet waits for the save to finish before any push.
        db.saveChats(Collections.singletonList(gson.fromJson("{\"id\":\"" + chatId + "\",\"name\":\"Friends\","
                + "\"chat_type\":\"group_chat\",\"participant_type\":\"user\",\"is_active\":true,"
                + "\"last_chat_local_id\":0}", Chat.class))).blockingGet();
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
    }

    private void push(String authorId, long localId) {
        // Each push gets a new random_id, and its content field is itself JSON escaped inside the
        // string.
        String message = "{\"chat_id\":\"" + chatId + "\",\"random_id\":\"" + UUID.randomUUID() + "\",\"chat_local_id\":"
                + localId + ",\"sender_id\":\"" + authorId + "\",\"content\":\"{\\\"content\\\":[]}\","
                + "\"message_type\":\"json\",\"message_status\":1,\"created_at\":\"2024-01-01T00:00:00Z\","
                + "\"profile\":{\"id\":\"" + authorId + "\",\"phone\":\"+100\",\"nickname\":\"Ann\"}}";
        // Starts the service with the messaging action and the message as the "message" extra.
        service.onStartCommand(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", message), 0, 1);
    }

    @Test
    public void pushedMessageIsStoredAndNotifiedButNotOnesOwn() {
        push(service.globalSetting.getProfileId(), 1);
        // One's own message posts no notification under the new-message id.
        assertNull(shadowOf(notifications).getNotification(NEW_MESSAGE_NOTIFICATION_ID));

        push("u1", 2);
        assertNotNull(shadowOf(notifications).getNotification(NEW_MESSAGE_NOTIFICATION_ID));
        // Only the other user's message counts as new, so the count is 1 rather than 2.
        assertEquals(1, service.dataManager.getFullChat(chatId).blockingFirst().getNewMessageCount());
    }
}
