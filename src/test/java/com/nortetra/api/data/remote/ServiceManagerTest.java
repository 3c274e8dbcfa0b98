/*
 * Builds ServiceManager and all of its services by hand over a freshly prepared database, a
 * MockWebServer and a broker connection that never reaches a broker. It then checks what reaches
 * the database, the task queue, the notification map and the stream of published messages. Rx main
 * and io schedulers are swapped for trampoline, so each chain runs on the calling thread and
 * blocking calls see finished work. Broker deliveries are simulated by calling
 * RabbitReceiveService.onMessage directly and then draining the main looper. Each test enqueues
 * the server answers it expects, in order, and reads the recorded requests back with takeRequest.
 */
package com.nortetra.api.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import com.google.gson.Gson;
import com.nortetra.api.data.NotificationCenter;
import com.nortetra.api.data.SoundHelper;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.local.db.DbHelper;
import com.nortetra.api.data.local.localresourse.LocalResourceHelper;
import com.nortetra.api.data.local.tasks.BaseTask;
import com.nortetra.api.data.remote.http.BonerMediaService;
import com.nortetra.api.data.remote.http.BonerService;
import com.nortetra.api.data.remote.http.HttpHelper;
import com.nortetra.api.data.remote.http.HttpMediaHelper;
import com.nortetra.api.data.remote.http.models.Chat;
import com.nortetra.api.data.remote.rabbitmq.RabbitReceiveService;
import com.nortetra.api.data.remote.rabbitmq.RabbitRequestService;
import com.nortetra.api.data.remote.rabbitmq.RabbitService;
import com.nortetra.api.data.remote.rabbitmq.models.Message;
import com.nortetra.api.data.remote.rabbitmq.models.MessageType;
import com.nortetra.api.data.remote.services.ChatsAndMessagesService;
import com.nortetra.api.data.remote.services.ContactsService;
import com.nortetra.api.data.remote.services.StatisticsService;
import com.nortetra.api.data.remote.services.SystemService;
import com.nortetra.api.data.remote.services.TasksService;
import com.nortetra.api.data.remote.services.WordsService;
import com.nortetra.api.data.remote.transfers.UploadService;
import com.nortetra.api.data.ui.models.ImageWord;
import com.nortetra.api.data.ui.models.MessageUI;
import com.nortetra.api.injection.module.GsonModule;
import com.nortetra.api.utils.ChatUtils;
import com.rabbitmq.client.AMQP;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.QueueDispatcher;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The rules under jobs 3, 5, 9, 8 (contacts) and the chat jobs, through ServiceManager built as
 * ApplicationModule/ServicesModule build it: incoming broker messages, sending without a broker,
 * the queue of tasks, the phone-book sync. The REST server is a MockWebServer; no broker runs, so
 * every publish fails as it does offline.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {
    /**
     * Not final because the offline test replaces it with a new server on the same port.
     */
    private MockWebServer server = new MockWebServer();
    private final Gson gson = new GsonModule().provideGson$app_release();
    /**
     * Every MessageUI the manager emits, in order, filled by the subscription made in setUp.
     */
    private final List<MessageUI> published = new ArrayList<>();
    private Application app;
    private GlobalSetting settings;
    private DbHelper db;
    private RabbitReceiveService receive;
    private TasksService tasks;
    private ServiceManager manager;

    /** The phone book the contacts sync reads. */
    public static class PhoneBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[] {"Ann", "+7 999 111"});
            cursor.addRow(new Object[] {"Bob", "+7 999 222"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Trampoline runs each scheduled task at once on the current thread, so the blockingGet
        // and blockingAwait calls below return only after side effects such as database writes are
        // done.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Port 0 lets the system pick a free port.
        startServer(0);
        app = RuntimeEnvironment.getApplication();
        settings = new GlobalSetting(app);
        // This profile id marks the user's own messages; the receipt test sends its receipt with
        // this same sender.
        settings.saveProfileId("me");
        db = new DbHelper(app, gson, settings, new ChatUtils(app, settings));
        // blockingGet waits for the reset to finish before any service touches the tables.
        db.prepareDbForNewUser().blockingGet();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(server.url("/"))
                .build();
        HttpHelper http = new HttpHelper(retrofit.create(BonerService.class), gson, settings);
        // No broker listens at this host, so every publish fails, and that is what pushes outgoing
        // work into the task queue.
        RabbitService rabbit = new RabbitService(app, "test.backend.example", 5671, settings);
        receive = new RabbitReceiveService(rabbit, gson);
        RabbitRequestService request = new RabbitRequestService(app, rabbit, gson);
        SystemService system = new SystemService(app, http, db, settings, gson, request);
        LocalResourceHelper local = new LocalResourceHelper(app);
        ChatsAndMessagesService chats = new ChatsAndMessagesService(app, new SoundHelper(app), http, db, gson, system,
                settings, local, receive, request);
        tasks = new TasksService(app, gson, chats, http, db, settings, request);
        UploadService uploads = new UploadService(app, settings,
                new HttpMediaHelper(retrofit.create(BonerMediaService.class), gson), chats, db);
        manager = new ServiceManager(app, settings, new ContactsService(settings, http, system, local, db, receive),
                new WordsService(app, settings, http, gson, db), chats, system, tasks, http, rabbit, receive, request,
                uploads, new StatisticsService(app, settings, receive), db);
        // Subscribed before any test step so that no emission is missed.
        manager.subscribeOnNewMessages().subscribe(published::add);
        // NotificationCenter is a single shared object, so without this its unread map would carry
        // counts from one test into the next.
        NotificationCenter.INSTANCE.clearNotifications(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Resetting the plugins keeps the trampoline schedulers from leaking into other test
        // classes.
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
    }

    /** A REST server that answers 404 to what the test did not enqueue. */
    private void startServer(int port) throws Exception {
        QueueDispatcher dispatcher = new QueueDispatcher();
        // With fail-fast, a request beyond what was enqueued is answered at once instead of
        // waiting, so an unexpected call shows as a failure rather than a hang.
        dispatcher.setFailFast(true);
        server.setDispatcher(dispatcher);
        server.start(port);
    }

    /** What the broker delivers, as RabbitService hands it on. */
    private void deliver(String type, String json) {
        // The AMQP type property decides how the same JSON is handled, as a new message or as a
        // status receipt.
        receive.onMessage(new AMQP.BasicProperties.Builder().type(type).build(), json);
        // Runs whatever the receive path posted to the main thread, so the assertions after a
        // delivery see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The local id is also the last digit of the creation second, which keeps timestamps distinct
     * but only for ids 0 to 9; content is inserted unquoted, so callers pass a JSON literal such
     * as TEXT or "null".
     */
    private static String message(String chatId, String id, long localId, String sender, String content, int status) {
        return "{\"chat_id\":\"" + chatId + "\",\"random_id\":\"" + id + "\",\"chat_local_id\":" + localId
                + ",\"sender_id\":\"" + sender + "\",\"content\":" + content + ",\"message_status\":" + status
                + ",\"message_type\":\"json\",\"created_at\":\"2024-05-01T12:00:0" + localId + ".000Z\",\"is_delete\":false,"
                + "\"profile\":{\"id\":\"" + sender + "\",\"phone\":\"+100\",\"nickname\":\"Ann\"}}";
    }

    /**
     * A JSON string whose value is itself JSON, so the content field carries it as text.
     */
    private static final String TEXT = "\"{\\\"content\\\":[{\\\"text\\\":\\\"hi\\\"}]}\"";

    private long unread(String chatId) {
        return db.getFullChat(chatId).blockingGet().getNewMessageCount();
    }

    @Test
    public void incomingMessagesAreStoredCountedAndNotifiedUnlessTheirChatIsOpen() {
        // a chat first heard of through a message is fetched from the server
        server.enqueue(new MockResponse().setBody("{\"id\":\"c1\",\"name\":\"Ann\",\"chat_type\":\"dialog_chat\","
                + "\"participant_type\":\"user\",\"members\":2,\"last_chat_local_id\":1}"));
        // Only one chat answer is enqueued and the dispatcher fails fast, so the second message
        // must reuse the chat saved for the first rather than fetch it again.
        deliver("chat.message", message("c1", "r1", 1, "u1", TEXT, 1));
        deliver("chat.message", message("c1", "r2", 2, "u1", TEXT, 1));

        // Both messages count as unread, are published and are counted for notification.
        assertEquals(2, unread("c1"));
        assertEquals("Ann", db.getFullChat("c1").blockingGet().getName());
        assertEquals(2, published.size());
        assertEquals(Integer.valueOf(2), NotificationCenter.INSTANCE.getMapUnreadMessages().get("c1"));
        // each got a "delivered" receipt, kept while there is no broker
        List<BaseTask> queued = db.getTasks().blockingGet();
        // There is one receipt per message, and both stay queued because their publish fails.
        assertEquals(2, queued.size());
        assertEquals(BaseTask.TYPE_SENT_STATUS_MESSAGE, queued.get(0).getType());
        // The receipt task's content is a serialized Message carrying the received status.
        assertEquals(Message.Companion.getSTATUS_GET(), gson.fromJson(queued.get(0).getContent(), Message.class).getStatus());

        // in the open chat no notification comes; reading it there clears the count
        NotificationCenter.INSTANCE.openChat(app, "c1");
        deliver("chat.message", message("c1", "r3", 3, "u1", TEXT, 1));
        // With the chat open, the third message adds no notification entry, yet the stored unread
        // count still rises to 3.
        assertNull(NotificationCenter.INSTANCE.getMapUnreadMessages().get("c1"));
        assertEquals(3, unread("c1"));
        // Marking everything read returns the newest message, r3, and drops the stored count to
        // zero.
        assertEquals("r3", manager.setAllMessageStatusReadAndSendFirstMessage("c1").blockingGet().getId());
        assertEquals(0, unread("c1"));
    }

    @Test
    public void aMessageShowsAtOnceIsQueuedWithoutBrokerAndTakesTheServersNumber() {
        List<ImageWord> words = Collections.singletonList(new ImageWord("hello", null));
        // sendMessage returns its MessageUI before any server has seen it.
        MessageUI sent = manager.sendMessage("c2", new MessageUI.MessageContent<>(words, null), MessageType.JSON,
                null, null, null, null).blockingGet();

        assertEquals(sent.getId(), published.get(0).getId());
        // The instant copy is in the created state with local id -1, since no server number exists
        // yet.
        assertEquals(Message.STATUS_CREATE, published.get(0).getStatus());
        assertEquals(-1, published.get(0).getLocalId());
        // The send becomes a TYPE_SENT_MESSAGE task whose content deserializes to a Message with
        // the same id.
        BaseTask task = db.getTasks().blockingGet().get(0);
        assertEquals(BaseTask.TYPE_SENT_MESSAGE, task.getType());
        assertEquals(sent.getId(), gson.fromJson(task.getContent(), Message.class).getMessageId());

        // replaying still without a broker stops there and keeps it
        assertTrue(tasks.runTasks().blockingGet() instanceof IOException);
        // runTasks hands back the IOException as its value instead of failing, and the task stays
        // for the next replay.
        assertEquals(1, db.getTasks().blockingGet().size());

        // the server's receipt numbers it and ends the task
        deliver("chat.message.status", message("c2", sent.getId(), 7, "me", "null", 1));
        // The receipt carries null content and local id 7; the stored message takes the 7 and
        // status 1 but keeps its original words.
        MessageUI stored = db.getMessagesByIds(Collections.singletonList(sent.getId())).blockingGet().get(0);
        assertEquals(7, stored.getLocalId());
        assertEquals(1, stored.getStatus());
        assertEquals("hello", ((ImageWord) ((List<?>) ((MessageUI.MessageContent<?>) stored.getMessage()).getContent()).get(0)).getWord());
        // The matching receipt removes the send task, and a copy carrying the new number is
        // published.
        assertTrue(db.getTasks().blockingGet().isEmpty());
        assertEquals(7, published.get(published.size() - 1).getLocalId());
    }

    @Test
    public void requestsThatFailOfflineAreQueuedThenReplayedOrDroppedWhenRefused() throws Exception {
        // The chat is saved locally only, without a server call, so the later requests are the
        // only traffic.
        db.saveChats(Collections.singletonList(gson.fromJson("{\"id\":\"c3\",\"name\":\"G\",\"chat_type\":\"group_chat\","
                + "\"participant_type\":\"admin\"}", Chat.class))).blockingGet();
        // The port is kept so that a new server can come back on it, because Retrofit was built
        // with the old server's URL.
        int port = server.getPort();
        // With the server down, each request fails to connect, as it would offline.
        server.shutdown();
        // The mute is applied locally even though its request failed.
        manager.muteAndNotifyChat("c3", true).blockingAwait();
        assertTrue(db.getFullChat("c3").blockingGet().getMute());
        manager.deleteChat("c3").blockingAwait();
        assertTrue(db.getFullChat("c3").isEmpty().blockingGet());
        // Both failed calls, the mute and the exit, wait in the queue.
        assertEquals(2, db.getTasks().blockingGet().size());

        // back online: the settings go through, the exit is refused (the chat is gone); both leave the queue
        server = new MockWebServer();
        // DELETE, which leaves the chat, is refused with 404; every other request succeeds with an
        // empty object.
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return request.getMethod().equals("DELETE")
                        ? new MockResponse().setResponseCode(404).setBody("{\"error\":\"no such chat\"}")
                        : new MockResponse().setBody("{}");
            }
        });
        server.start(port);
        tasks.runTasks().blockingAwait();
        List<String> requests = new ArrayList<>();
        String settingsBody = null;
        // Each takeRequest blocks until a request arrives, so the loop reads exactly the two
        // replayed calls; only their presence is checked, not their order.
        for (int i = 0; i < 2; i++) {
            RecordedRequest request = server.takeRequest();
            requests.add(request.getRequestLine());
            // Only the settings POST has a body worth checking.
            if (request.getMethod().equals("POST")) settingsBody = request.getBody().readUtf8();
        }
        assertTrue(requests.contains("POST /chat/c3/settings/ HTTP/1.1"));
        assertTrue(requests.contains("DELETE /chat/exit_chat/c3/ HTTP/1.1"));
        assertTrue(settingsBody.contains("\"mute\":true"));
        // The 404 does not keep the exit in the queue: both tasks are gone after one replay.
        assertTrue(db.getTasks().blockingGet().isEmpty());
    }

    @Test
    public void contactsSyncSendsThePhoneBookOnlyWhenTheServersHashDiffers() throws Exception {
        // Registers PhoneBook, so the sync reads its two rows as the device's contacts.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        String contacts = "{\"count\":1,\"results\":[{\"id\":\"u1\",\"phone\":\"+7999111\",\"nickname\":\"Annie\"}]}";
        // The three answers serve, in order, the hash request, the import and the contacts fetch,
        // and a null hash never matches the local one.
        server.enqueue(new MockResponse().setBody("{\"hash\":null}"));
        server.enqueue(new MockResponse().setBody("[{\"phone\":\"+7 999 111\",\"first_name\":\"Ann\",\"imported\":true},"
                + "{\"phone\":\"+7 999 222\",\"first_name\":\"Bob\",\"imported\":false}]"));
        server.enqueue(new MockResponse().setBody(contacts));
        manager.updateContactsInDb().blockingAwait();

        // Skips the hash request.
        server.takeRequest();
        RecordedRequest imported = server.takeRequest();
        assertEquals("/contact/import_contacts/", imported.getPath());
        String body = imported.getBody().readUtf8();
        // clear set to true with both numbers present shows that the whole phone book is sent.
        assertTrue(body.contains("\"clear\":true") && body.contains("+7 999 111") && body.contains("+7 999 222"));
        server.takeRequest();
        // The contact marked imported becomes an app user carrying the phone-book name; the other
        // lands in the list of contacts without the app.
        assertEquals("Ann", manager.getUsersFromContactList().blockingGet().get(0).getLocalName());
        assertEquals("Bob", manager.getNotAppContactList().blockingGet().get(0).getName());

        // the same phone book on the server: nothing is sent again
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("+7 999 111Ann+7 999 222Bob".getBytes("UTF-8"));
        StringBuilder hash = new StringBuilder();
        // %02x writes each byte as two lowercase hex digits, giving 64 characters for the 32-byte
        // digest.
        for (byte b : digest) hash.append(String.format("%02x", b));
        assertEquals(hash.toString(), settings.getPhoneBookHash());
        // Only two answers now: if an import were sent, it would be the second request and the
        // path check below would fail.
        server.enqueue(new MockResponse().setBody("{\"hash\":\"" + hash + "\"}"));
        server.enqueue(new MockResponse().setBody(contacts));
        manager.updateContactsInDb().blockingAwait();
        server.takeRequest();
        // Right after the hash request comes the contacts fetch, so the matching hash made the
        // sync skip the import.
        assertTrue(server.takeRequest().getPath().startsWith("/contact/get_contacts/"));
        assertFalse(manager.getUsersFromContactList().blockingGet().isEmpty());
    }
}
