/*
 * Runs end-to-end scenarios of the app's background work under Robolectric through the JobSupport
 * helpers, against servers whose log is read from stubs/server/run/server.log. signUp creates the
 * current user, partner creates a second account that opens chats and sends messages, and await is
 * used both to wait on a condition and to take an Rx result. Most tests pass through startMain,
 * which launches WelcomeActivity and builds MainActivity from the intent it starts, and then
 * connected, which waits for the RabbitService broker and a hidden status strip. online fakes the
 * network on both the component's application and Robolectric's. tearDown restores the network,
 * destroys any open screen, cancels the word update and idles the main looper for six seconds, so
 * delayed work settles before the next test.
 */
package com.nortetra.api.jobs;

import static com.nortetra.api.JobSupport.await;
import static com.nortetra.api.JobSupport.dataManager;
import static com.nortetra.api.JobSupport.globalSetting;
import static com.nortetra.api.JobSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.nortetra.api.App;
import com.nortetra.api.JobSupport;
import com.nortetra.api.JobSupport.Account;
import com.nortetra.api.R;
import com.nortetra.api.data.local.db.DbHelper;
import com.nortetra.api.data.local.tasks.BaseTask;
import com.nortetra.api.data.remote.rabbitmq.RabbitService;
import com.nortetra.api.data.remote.rabbitmq.models.MessageType;
import com.nortetra.api.data.ui.models.ChatUI;
import com.nortetra.api.data.ui.models.ImageWord;
import com.nortetra.api.data.ui.models.MessageUI;
import com.nortetra.api.services.messages.NortetraFirebaseInstanceIDService;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.main.fragments.profile.ProfileFragment;
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomeActivity;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 2–10: the app's background work, from the logged-in start, against the servers of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /** The application the services were built with (the component lives once per process). */
    private Application services;
    /**
     * Taken from the services' application, which can differ from
     * RuntimeEnvironment.getApplication(); notification() therefore checks both managers.
     */
    private NotificationManager notifications;
    /**
     * Non-null while a MainActivity is open; closeMain destroys it and resets it to null.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        services = App.Companion.getApplicationComponent().application();
        notifications = (NotificationManager) services.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        online(true);
        if (main != null) main.pause().stop().destroy();
        dataManager().cancelUpdateWords();
        // Six seconds of looper time, the same delay closeMain allows for the broker to stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void job02_staleSessionIsRenewedAndARefusedRenewalLogsOut() throws Exception {
        Account partner = partner("Ida");
        Account me = JobSupport.signUp();
        // The chat exists before the first start, so the partner's name is something the list can
        // show.
        partner.chat(null, me);
        startMain();
        connected();
        // The first run connects and then closes, so the next start meets the stale token fresh.
        closeMain();
        // the access token expired while the app was closed; with the network on, the start's pull and the
        // broker's update meet it at once, and each renews the session
        String stale = "stale-" + UUID.randomUUID();
        globalSetting().saveAccessToken(stale);
        MainActivity screen = startMain();
        connected();
        await(() -> texts(screen.getWindow().getDecorView()).contains(partner.name));
        long settled = System.currentTimeMillis() + 2000;
        // Two more seconds of wall time, so renewals still in flight can finish before the screen
        // and profile are checked.
        await(() -> System.currentTimeMillis() > settled);
        assertFalse(screen.isFinishing());
        assertEquals(me.profileId, globalSetting().getProfileId());

        // the session can't be renewed any more: back to the welcome screen
        closeMain();
        globalSetting().saveAccessToken(stale);
        // Together with the stale access token, a refresh token the server does not know makes
        // renewal fail.
        globalSetting().saveRefreshToken("spent-" + UUID.randomUUID());
        startMain();
        await(main.get()::isFinishing);
        // A refused renewal ends MainActivity, starts WelcomeActivity and clears the profile id.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(globalSetting().getProfileId());
    }

    @Test
    public void job03_brokerRunsWhileTheMainScreenIsInFrontAndItsEventsReachTheList() throws Exception {
        Account partner = partner("Ann");
        Account me = JobSupport.signUp();
        MainActivity screen = startMain();
        connected();

        String chatId = partner.chat(null, me);
        partner.say(chatId, "hi");
        await(() -> texts(screen.getWindow().getDecorView()).contains(partner.name));
        // One message from the partner gives an unread count of exactly 1.
        await(() -> unread(chatId) == 1);

        closeMain();
    }

    @Test
    public void job04_balanceChangeAndANewAchievementAreNotified() throws Exception {
        Account partner = partner("Bob");
        Account me = JobSupport.signUp();
        startMain();
        connected();
        // Cleared so that a notification posted earlier with the same id is not taken for a new
        // one.
        notifications.cancelAll();

        // nextInt(1, 1000) excludes 1000, so the amount lies in 1..999 and differs from run to
        // run.
        int amount = ThreadLocalRandom.current().nextInt(1, 1000);
        JobSupport.credit(me.profileId, amount);
        // Ids used in these tests: 300 for balance, 200 for achievement, 100 for a message and 155
        // for the reminder.
        Notification balance = notification(300);
        assertEquals("You received " + amount + " coins", text(balance, Notification.EXTRA_TEXT));
        assertEquals(amount, globalSetting().getMoney());
        // the first message sent earns an achievement
        send(await(dataManager().getOrCreateChatWithUser(partner.profileId)), "hello");
        assertEquals("New achievement", text(notification(200), Notification.EXTRA_TITLE));

        // a tap opens the settings
        ActivityController<MainActivity> tapped =
                Robolectric.buildActivity(MainActivity.class, shadowOf(balance.contentIntent).getSavedIntent()).setup();
        await(() -> tapped.get().getFragmentManager().findFragmentByTag(ProfileFragment.class.getName()) != null);
        tapped.pause().stop().destroy();
    }

    @Test
    public void job05_newMessageIsNotifiedAndItsSoundPlayed() throws Exception {
        Account partner = partner("Cy");
        Account me = JobSupport.signUp();
        startMain();
        connected();
        notifications.cancelAll();
        // Every media source reports 100 ms of duration and no preparation delay, so the sound can
        // be loaded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));

        String chatId = partner.chat(null, me);
        partner.say(chatId, "hi");
        Notification n = notification(100);
        assertEquals("Message from " + partner.name, text(n, Notification.EXTRA_TEXT));
        // The tap intent carries the chat id under BUNDLE_KEY_CHAT_ID.
        assertEquals(chatId, shadowOf(n.contentIntent).getSavedIntent().getStringExtra("BUNDLE_KEY_CHAT_ID"));
        // the app's own receive sound plays, so the notification is silent
        assertNull(n.sound);
        // Reads the private mediaPlayer of the service's sound helper by reflection.
        MediaPlayer player = (MediaPlayer) ReflectionHelpers.getField(
                App.Companion.getApplicationComponent().chatsAndMessagesService().getSoundHelper(), "mediaPlayer");
        // The expected source is the raw resource named after the default sound plus "_receive",
        // as an android.resource URI on the services' package.
        assertEquals(DataSource.toDataSource(services, Uri.parse("android.resource://" + services.getPackageName() + "/raw/"
                + globalSetting().getDefaultSound() + "_receive")), shadowOf(player).getDataSource());
    }

    @Test
    public void job06_reminderAlarmNamesTheChatsWithUnreadMessages() throws Exception {
        Account partner = partner("Di");
        Account me = JobSupport.signUp();
        startMain();
        connected();
        String chatId = partner.chat(null, me);
        partner.say(chatId, "hi");
        partner.say(chatId, "ho");
        await(() -> unread(chatId) == 2);
        // The screen is destroyed without closeMain's wait for the broker to stop.
        main.pause().stop().destroy();
        main = null;
        notifications.cancelAll();

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // peekNextScheduledAlarm returns the next alarm without removing it; INTERVAL_DAY / 6 =
        // 86,400,000 / 6 = 14,400,000 ms, every four hours.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY / 6, alarm.getIntervalMs());
        // Fires the alarm's PendingIntent by hand, as the alarm manager would.
        alarm.operation.send();
        Notification n = notification(155);
        assertEquals("You have 2 unread messages", text(n, Notification.EXTRA_TITLE));
        // The title counts all unread messages (2), and the text names the chat they are in.
        assertEquals("Unread messages in " + partner.name, text(n, Notification.EXTRA_TEXT));
    }

    @Test
    public void job07_refreshedPushTokenGoesToTheServer() throws Exception {
        JobSupport.signUp();
        // Successful push registrations already in the log, so a higher count later shows a new
        // one.
        long before = pushTokensTaken();
        Robolectric.buildService(NortetraFirebaseInstanceIDService.class).create().startCommand(0, 1);
        await(() -> pushTokensTaken() > before);
        // No push-token update task is left queued after the send.
        assertTrue(await(db().getTasks()).stream().noneMatch(t -> t.getType() == BaseTask.TYPE_UPDATE_PUSH_TOKEN));
    }

    @Test
    public void job08_chatsMadeElsewhereArePulledAtStart() throws Exception {
        Account partner = partner("Eve");
        Account me = JobSupport.signUp();
        partner.chat(null, me);
        // Taken before the start, so the stored synchronize time must be at or after it.
        long start = System.currentTimeMillis();
        // no broker (the device reports no network): the list comes from the REST pull alone
        online(false);
        MainActivity screen = startMain();
        await(() -> texts(screen.getWindow().getDecorView()).contains(partner.name));
        assertTrue(globalSetting().getSynchronizeTime() >= start);
    }

    @Test
    public void job09_messageSentOfflineGoesWhenTheConnectionReturns() throws Exception {
        Account partner = partner("Flo");
        JobSupport.signUp();
        // The chat is created ahead of time, so the list has a row to open.
        await(dataManager().getOrCreateChatWithUser(partner.profileId));
        online(false);
        MainActivity screen = startMain();
        await(() -> ((RecyclerView) screen.findViewById(R.id.recycler_chat_list)).getChildCount() > 0);
        ((RecyclerView) screen.findViewById(R.id.recycler_chat_list)).getChildAt(0).findViewById(R.id.card_content).performClick();
        await(() -> screen.findViewById(R.id.edit_chat) != null);
        // A random word, so the check on the partner's side cannot match an older message.
        String word = "w" + ThreadLocalRandom.current().nextInt(1_000_000);
        ((EditText) screen.findViewById(R.id.edit_chat)).append(word);
        screen.findViewById(R.id.btn_send).performClick();
        // A send made offline leaves a task in the database queue.
        await(() -> !await(db().getTasks()).isEmpty());
        assertEquals(BaseTask.TYPE_SENT_MESSAGE, await(db().getTasks()).get(0).getType());

        // the network is back and the user returns to the app
        online(true);
        // Pause and resume stand for the user returning to the app with the network back.
        main.pause().resume();
        await(() -> await(db().getTasks()).isEmpty());
        // The queue drains and the partner receives a "chat.message" containing the word.
        assertNotNull(partner.received("chat.message", word));
    }

    @Test
    public void job10_statusStripWaitsForTheNetworkAndHidesOnceConnected() {
        JobSupport.signUp();
        online(false);
        startMain();
        View strip = statusStrip();
        // While offline, the strip's text is the waiting string followed by "\n".
        assertEquals(main.get().getString(R.string.text_waiting_for_network) + "\n", texts(strip));

        online(true);
        main.pause().resume();
        connected();
        // connected() waited for the strip to be hidden, yet its first child now shows the
        // connected text.
        assertEquals(main.get().getString(R.string.text_connected), ((TextView) ((ViewGroup) strip).getChildAt(0)).getText());
    }

    /** The logged-in start: the launcher passes on to MainActivity, which is resumed. */
    private MainActivity startMain() {
        // Launches the welcome screen and waits for it to start the next activity.
        WelcomeActivity welcome = JobSupport.launch();
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        // MainActivity is built from the exact intent the welcome screen started, then set up to
        // the resumed state.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        JobSupport.idle();
        return main.get();
    }

    /** The main screen closed: the broker stops once it is gone a while. */
    private void closeMain() {
        main.pause().stop().destroy();
        main = null;
        // Six seconds of looper time let the delayed broker shutdown run, and then the broker must
        // report itself disconnected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(() -> !RabbitService.Companion.getConnected());
    }

    private void connected() {
        // Both conditions must hold at once: the broker is connected and the status strip is
        // hidden.
        await(() -> RabbitService.Companion.getConnected() && statusStrip().getVisibility() == View.GONE);
    }

    /** The device's network, as the app's services see it. */
    private void online(boolean online) {
        // Both contexts are set, since the services' application can be a separate instance from
        // Robolectric's.
        for (Context c : new Context[] {services, RuntimeEnvironment.getApplication()}) {
            ConnectivityManager network = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network reads as offline; a connected Wi-Fi NetworkInfo reads as
            // online.
            shadowOf(network).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        }
    }

    /** The connection-status strip that BaseOperationAcivity puts over the window. */
    private View statusStrip() {
        WindowManager wm = (WindowManager) main.get().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Returns the first window view that belongs to this activity and is not its decor
            // view; if none exists, the error below is thrown.
            if (v.getContext() == main.get() && !(v == main.get().getWindow().getDecorView())) return v;
        }
        throw new AssertionError("no status strip");
    }

    private static Account partner(String name) throws Exception {
        // A random six-character suffix keeps partner names unique across tests, so text searches
        // find only this partner.
        return JobSupport.partner(name + " " + UUID.randomUUID().toString().substring(0, 6));
    }

    private static MessageUI send(ChatUI chat, String word) {
        // Sends a JSON message of one ImageWord holding the word, leaving the remaining arguments
        // null.
        return await(dataManager().sendMessage(chat.getId(), new MessageUI.MessageContent<>(
                Collections.singletonList(new ImageWord(word, null)), null), MessageType.JSON, null, null, null, null));
    }

    private static DbHelper db() {
        return App.Companion.getApplicationComponent().chatsAndMessagesService().getDbHelper();
    }

    private static long unread(String chatId) {
        // toSingle makes an empty Maybe, meaning no such chat, fail with an error instead of
        // returning a count.
        return await(db().getFullChat(chatId).toSingle()).getNewMessageCount();
    }

    /** The push tokens the server has taken so far (its log). */
    private static long pushTokensTaken() {
        try {
            // Counts the log lines for a successful POST to the server's push device endpoint.
            return Files.readAllLines(Paths.get("stubs/server/run/server.log")).stream()
                    .filter(l -> l.endsWith("http: POST api.app.example/v1/push/device/ -> 200")).count();
        } catch (java.io.IOException e) {
            // A missing or unreadable log fails the test instead of counting 0.
            throw new AssertionError(e);
        }
    }

    /** The notification with this id, posted from the services' context or the running app's. */
    private Notification notification(int id) {
        NotificationManager here = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until either manager holds the id, then prefers the services' one.
        await(() -> shadowOf(notifications).getNotification(id) != null || shadowOf(here).getNotification(id) != null);
        Notification n = shadowOf(notifications).getNotification(id);
        return n != null ? n : shadowOf(here).getNotification(id);
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into "null" instead of throwing.
        return String.valueOf(n.extras.getCharSequence(key));
    }
}
