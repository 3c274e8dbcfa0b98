/*
 * Tests UploadService sending a voice message's file to a MockWebServer in resumable chunks and
 * writing the result back into the message stored by DbHelper. The main-thread and io schedulers
 * are both swapped for trampoline, so upload, reUpload and the database calls finish on the test
 * thread. Responses are consumed in request order: POST /documents/ creates the document, HEAD
 * reads the server's offset, PATCH sends bytes from that offset, and a final POST /documents/{id}
 * returns the finished file and its URL. A failed upload stays in the database's upload list for
 * reUpload to resume from the server's offset. A cancelled one is dropped.
 */
package com.nortetra.api.data.remote.transfers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.google.gson.Gson;
import com.nortetra.api.App;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.local.db.DbHelper;
import com.nortetra.api.data.remote.http.BonerMediaService;
import com.nortetra.api.data.remote.http.HttpMediaHelper;
import com.nortetra.api.data.remote.rabbitmq.models.Message;
import com.nortetra.api.data.remote.rabbitmq.models.MessageType;
import com.nortetra.api.data.remote.services.callbacks.MediaUpdate;
import com.nortetra.api.data.ui.models.MessageUI;
import com.nortetra.api.data.ui.models.UserUI;
import com.nortetra.api.utils.ChatUtils;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Jobs 52-54: the file of a media message goes to the media server in resumable chunks, reports its
 * progress and ends up in its message; a failed one stays, to go on from the server's offset.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    private static final int SIZE = 1000;

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private final List<MediaUpdate> updates = new ArrayList<>();
    private DbHelper db;
    private UploadService uploads;
    private MessageUI message;

    @Before
    public void setUp() throws Exception {
        // the upload and the database run on the calling thread
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        GlobalSetting globalSetting = new GlobalSetting(app);
        // The saved profile id equals the author id of the message built below.
        globalSetting.saveProfileId("me");
        db = new DbHelper(app, gson, globalSetting, new ChatUtils(app, globalSetting));
        // blockingGet makes sure the database is prepared before the message is saved into it.
        db.prepareDbForNewUser().blockingGet();
        BonerMediaService service = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(server.url("/"))
                .build()
                .create(BonerMediaService.class);
        // HttpMediaHelper and db are the instances built here; the chats-and-messages service
        // comes from the application component.
        uploads = new UploadService(app, globalSetting, new HttpMediaHelper(service, gson),
                App.Companion.getApplicationComponent().chatsAndMessagesService(), db);
        // Subscribed before the first upload, so the START update lands at index 0.
        uploads.subscribeOnMediaUpdate().subscribe(updates::add);

        File voice = folder.newFile("voice.m4a");
        // The body bytes are never inspected, so 1000 zero bytes are enough; only the length
        // matters for the size checks.
        Files.write(voice.toPath(), new byte[SIZE]);
        String id = UUID.randomUUID().toString();
        // The content declares size -1 and the file name; after a finished upload, the test looks
        // for the returned URL in the stored content.
        String content = "{\"content\":{\"id\":\"\",\"url\":\"\",\"name\":\"voice.m4a\",\"width\":0,\"height\":0,"
                + "\"size\":-1,\"duration\":1500},\"settings\":{\"sound\":0,\"frame\":0}}";
        // saveMessage returns the stored MessageUI, and that copy is used from here on; its local
        // path is the temporary voice file.
        message = db.saveMessage(new MessageUI(id, -1, UUID.randomUUID().toString(), content,
                new UserUI("me", "Me", null, null, "+100", null, null, false), Message.STATUS_CREATE, new Date(),
                null, MessageType.VOICE, voice.getPath(), 0, false, null, null)).blockingGet();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        RxAndroidPlugins.reset();
        RxJavaPlugins.reset();
    }

    /**
     * Document d1 with the given upload_offset and the full size: enqueueChunk(0) answers the
     * create POST, and enqueueChunk(SIZE) answers a PATCH that reached the end.
     */
    private void enqueueChunk(long offset) {
        server.enqueue(new MockResponse().setBody("{\"_id\":\"d1\",\"upload_offset\":" + offset
                + ",\"mimetype\":\"audio/mp4\",\"size\":" + SIZE + "}"));
    }

    /**
     * The finished document f1, whose url the message content must end up holding.
     */
    private void enqueueFinish() {
        server.enqueue(new MockResponse().setBody("{\"_id\":\"f1\",\"size\":" + SIZE + ",\"name\":\"voice.m4a\","
                + "\"mimetype\":\"audio/mp4\",\"url\":\"https://media.example/f1.m4a\",\"thumbnails\":[],"
                + "\"media_data\":{\"height\":0,\"width\":0,\"duration\":1500}}"));
    }

    /**
     * Walks from the newest update backwards, skipping MediaUpdate_2 progress entries, so it
     * returns the most recent status; it returns null if no status was published.
     */
    private MediaUpdate.MediaStatus lastStatus() {
        for (int i = updates.size() - 1; i >= 0; i--) {
            if (updates.get(i) instanceof MediaUpdate.MediaStatus) return (MediaUpdate.MediaStatus) updates.get(i);
        }
        return null;
    }

    /**
     * Reads the message back from the database by id, so the assertions see what the service
     * stored and not the copy held in memory.
     */
    private MessageUI stored() {
        return db.getMessagesByIds(Collections.singletonList(message.getId())).blockingGet().get(0);
    }

    @Test
    public void uploadReportsProgressAndCompletesIntoTheMessage() throws Exception {
        enqueueChunk(0);
        server.enqueue(new MockResponse().addHeader("Upload-Offset", "0"));
        enqueueChunk(SIZE);
        enqueueFinish();

        uploads.upload(message, null);

        // takeRequest yields requests in arrival order, so these checks follow the create, HEAD,
        // PATCH, finish sequence.
        assertEquals("POST /documents/ HTTP/1.1", server.takeRequest().getRequestLine());
        assertEquals("HEAD", server.takeRequest().getMethod());
        RecordedRequest chunk = server.takeRequest();
        assertEquals("PATCH /documents/d1 HTTP/1.1", chunk.getRequestLine());
        assertEquals("0", chunk.getHeader("Upload-Offset"));
        assertEquals("POST /documents/d1 HTTP/1.1", server.takeRequest().getRequestLine());
        assertEquals(new MediaUpdate.MediaStatus(message.getId(), MediaUpdate.MediaStatus.STATUS_START), updates.get(0));
        // Progress may be reported more than once, so only the presence of the final 1000-of-1000
        // update is required.
        assertTrue(updates.contains(new MediaUpdate.MediaUpdate_2(message.getId(), SIZE, SIZE)));
        assertEquals(MediaUpdate.MediaStatus.STATUS_FINISH, lastStatus().getStatus());
        assertTrue(stored().getContent().contains("https://media.example/f1.m4a"));
        // On success the stored error code is 0.
        assertEquals(0, stored().getCodeError());
        // A completed upload leaves no record in the upload list.
        assertTrue(db.getUploads().blockingGet().isEmpty());
    }

    @Test
    public void failedUploadGoesOnFromTheServersOffsetUntilCancelled() throws Exception {
        enqueueChunk(0);
        server.enqueue(new MockResponse().addHeader("Upload-Offset", "0"));
        // Create and HEAD succeed, so document d1 exists on the server, and then the PATCH fails
        // with 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        uploads.upload(message, null);

        assertEquals(MediaUpdate.MediaStatus.STATUS_ERROR, lastStatus().getStatus());
        assertEquals(MessageUI.ERROR_SEND, stored().getCodeError());
        // The kept record still names document d1, which a resume can continue.
        assertEquals("d1", db.getUploads().blockingGet().get(0).getChunkUpload().getId());

        // the server holds 600 bytes by now: only the rest goes, and no new upload is begun
        server.enqueue(new MockResponse().addHeader("Upload-Offset", "600"));
        enqueueChunk(SIZE);
        enqueueFinish();
        // Counts the requests of the failed attempt (POST, HEAD and PATCH, so 3) so they can be
        // drained before reUpload's requests are checked.
        int before = server.getRequestCount();
        uploads.reUpload(message.getId());

        // Discards the older requests; takeRequest returns them oldest first.
        for (int i = 0; i < before; i++) server.takeRequest();
        // reUpload opens with a HEAD on the existing document, not with a POST /documents/, so no
        // new document is created.
        assertEquals("HEAD", server.takeRequest().getMethod());
        RecordedRequest chunk = server.takeRequest();
        // The chunk starts at 600, the offset the server reported.
        assertEquals("600", chunk.getHeader("Upload-Offset"));
        assertEquals(MediaUpdate.MediaStatus.STATUS_FINISH, lastStatus().getStatus());
        assertEquals(0, stored().getCodeError());

        // a cancelled upload is forgotten: sending it again asks nothing of the server
        server.enqueue(new MockResponse().setResponseCode(500));
        // A copy with a new id and date that shares the chat, content and local file of the first
        // message.
        MessageUI other = db.saveMessage(message.copy(UUID.randomUUID().toString(), -1, message.getChatId(),
                message.getContent(), message.getAuthor(), Message.STATUS_CREATE, new Date(), null, MessageType.VOICE,
                message.getLocalPath(), 0, false, null, null)).blockingGet();
        uploads.upload(other, null);
        // Cancelling after the failure drops the upload's record.
        uploads.cancel(other.getId());
        int count = server.getRequestCount();
        uploads.reUpload(other.getId());
        // An unchanged request count shows that reUpload of a cancelled id sends nothing.
        assertEquals(count, server.getRequestCount());
    }
}
