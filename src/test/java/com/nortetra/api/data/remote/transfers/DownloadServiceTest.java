/*
 * Tests DownloadService saving a message's media at the path TransferUtils builds for it, through
 * a Retrofit BonerMediaService and HttpMediaHelper aimed at a MockWebServer. setUp swaps RxJava's
 * io scheduler for trampoline, so download finishes on the test thread before the assertions run.
 * Every MediaUpdate the service publishes is collected in order in updates. The message's content
 * JSON points its url at the mock server and declares the 1000-byte size that the finished file is
 * held to. The tests cover a fresh download, a partial file resumed with a Range header, and a
 * body too short for the declared size.
 */
package com.nortetra.api.data.remote.transfers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Environment;
import com.google.gson.Gson;
import com.nortetra.api.data.remote.http.BonerMediaService;
import com.nortetra.api.data.remote.http.HttpMediaHelper;
import com.nortetra.api.data.remote.rabbitmq.models.Message;
import com.nortetra.api.data.remote.rabbitmq.models.MessageType;
import com.nortetra.api.data.remote.services.callbacks.MediaUpdate;
import com.nortetra.api.data.ui.models.MessageUI;
import com.nortetra.api.data.ui.models.UserUI;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Job 43: the media of a message is downloaded into the app's folder, reporting its progress. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private static final int SIZE = 1000;

    private final MockWebServer server = new MockWebServer();
    private final List<MediaUpdate> updates = new ArrayList<>();
    private final byte[] bytes = new byte[SIZE];
    private DownloadService downloads;
    private MessageUI message;
    private File file;

    @Before
    public void setUp() throws Exception {
        // the download runs on the calling thread
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server.start();
        Gson gson = new Gson();
        BonerMediaService service = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(server.url("/"))
                .build()
                .create(BonerMediaService.class);
        downloads = new DownloadService(RuntimeEnvironment.getApplication(), new HttpMediaHelper(service, gson));
        // Subscribed before any download, so the START update is captured too.
        downloads.subscribeOnMediaUpdate().subscribe(updates::add);
        Environment.getExternalStorageDirectory().mkdirs();
        for (int i = 0; i < SIZE; i++) bytes[i] = (byte) (i % 251);
        // The url is the mock server's /files/img1.jpg, and the size 1000 equals SIZE, the length
        // the file must reach to count as complete.
        String content = "{\"content\":{\"id\":\"img1\",\"url\":\"" + server.url("/files/img1.jpg")
                + "\",\"name\":\"photo.jpg\",\"width\":10,\"height\":10,\"size\":" + SIZE + "}}";
        message = new MessageUI("m1", 7, "c1", content, new UserUI("u1", "U", null, null, "+100", null, null, false),
                Message.STATUS_CREATE, new Date(), null, MessageType.IMAGE, null, 0, false, null, null);
        // The expected path is built from the same type, id "img1" and name "photo.jpg" that the
        // content JSON gives the service.
        file = new File(TransferUtils.INSTANCE.buildFilePath(MessageType.IMAGE, "img1", "photo.jpg"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        RxJavaPlugins.reset();
    }

    @Test
    public void downloadFillsTheMediaFileAndReportsProgress() throws Exception {
        // A 200 answer whose body is all 1000 bytes.
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes)));

        downloads.download(message);

        // With no file on disk yet, no Range header is sent and the download starts from byte 0.
        assertNull(server.takeRequest().getHeader("Range"));
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        // Given the expected size 1000, isExistFullFile reports the path of the completed file.
        assertEquals(file.getPath(), TransferUtils.INSTANCE.isExistFullFile(MessageType.IMAGE, "img1", "photo.jpg", SIZE));
        // Exactly three updates in this order: START, a single progress update carrying 1000 and
        // 1000, then FINISH.
        assertEquals(Arrays.asList(
                new MediaUpdate.MediaStatus("m1", MediaUpdate.MediaStatus.STATUS_START),
                new MediaUpdate.MediaUpdate_2("m1", SIZE, SIZE),
                new MediaUpdate.MediaStatus("m1", MediaUpdate.MediaStatus.STATUS_FINISH)), updates);
        // Once finished, the message is no longer reported as downloading.
        assertFalse(downloads.isDownloading("m1"));
    }

    @Test
    public void partFileGoesOnFromWhereItStoppedAndAShortFileIsAnError() throws Exception {
        file.getParentFile().mkdirs();
        // The target holds the first 600 bytes, as a download interrupted there would leave it.
        Files.write(file.toPath(), Arrays.copyOf(bytes, 600));
        // A 206 answer carrying the remaining 1000 - 600 = 400 bytes, which the service must
        // append to the existing file.
        server.enqueue(new MockResponse().setResponseCode(206).setBody(new Buffer().write(bytes, 600, SIZE - 600)));

        downloads.download(message);

        // The range starts at the existing file length: 600 bytes on disk give "bytes=600-",
        // open-ended to the end of the media.
        assertEquals("bytes=600-", server.takeRequest().getHeader("Range"));
        // The 600 kept bytes plus the 400 received rebuild the whole 1000-byte media.
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));

        // a body that leaves the file short of the media's size: no file, an error
        file.delete();
        // The file was deleted, so this download starts from zero; its 10-byte body leaves the
        // file at 10 of the 1000 declared bytes.
        server.enqueue(new MockResponse().setBody(new Buffer().write(bytes, 0, 10)));
        downloads.download(message);
        // The short file is removed instead of being left at the media path.
        assertFalse(file.exists());
        assertEquals(new MediaUpdate.MediaStatus("m1", MediaUpdate.MediaStatus.STATUS_ERROR), updates.get(updates.size() - 1));
        assertFalse(downloads.isDownloading("m1"));
    }
}
