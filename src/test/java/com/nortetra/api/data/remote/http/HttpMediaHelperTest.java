/*
 * Exercises HttpMediaHelper, built by HttpMediaModule, against a MockWebServer. Each test enqueues
 * canned responses, calls the helper, then takes the recorded requests in the order they were sent
 * and checks their paths, headers and multipart bodies. setUp saves the upload token "up1" in
 * GlobalSetting before the helper is built. It also writes a 5000-byte file whose byte i is i %
 * 251, so slice can rebuild any expected byte range. One shared callback keeps the last (total,
 * progress) pair that an upload reports.
 */
package com.nortetra.api.data.remote.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.google.gson.Gson;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.remote.http.models.ChunkUpload;
import com.nortetra.api.data.remote.http.models.UploadFile;
import com.nortetra.api.injection.module.HttpMediaModule;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
import org.robolectric.annotation.Config;

/** Avatar upload (job 19) and the resumable chunk upload of chat media, against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpMediaHelperTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    private HttpMediaHelper helper;
    private File file;
    /**
     * Index 0 holds the total and index 1 the progress from the most recent callback; the
     * assertions read only the final values.
     */
    private final long[] lastProgress = new long[2];
    private final ProgressRequestBody.UploadCallbacks callbacks = (total, progress) -> {
        lastProgress[0] = total;
        lastProgress[1] = progress;
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        GlobalSetting globalSetting = new GlobalSetting(RuntimeEnvironment.getApplication());
        globalSetting.saveUploadToken("up1");
        // The base URL is the mock server's root, so every request the helper makes lands on the
        // queue enqueued in each test.
        helper = new HttpMediaModule(server.url("/").toString())
                .provideRetrofit$app_release(new Gson(), globalSetting);
        byte[] bytes = new byte[5000];
        // Byte i of the file is i % 251, so byte 3000 is 3000 - 11 * 251 = 239; slice uses the
        // same formula to rebuild any range.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i % 251);
        file = folder.newFile("avatar.jpg");
        Files.write(file.toPath(), bytes);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Rebuilds bytes from..to-1 of the test file and decodes them as ISO-8859-1, which maps each
     * byte to exactly one char. The result can then be searched for in a body read with that
     * charset; slice(3000, 5000) is 2000 chars long.
     */
    private static String slice(int from, int to) {
        byte[] b = new byte[to - from];
        for (int i = from; i < to; i++) b[i - from] = (byte) (i % 251);
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    @Test
    public void avatarGoesWithProfileIdAndReportsProgress() throws Exception {
        // This JSON is what uploadAvatar parses into the returned UploadFile, whose url is checked
        // below.
        server.enqueue(new MockResponse().setBody("{\"id\":\"a1\",\"url\":\"https://media/a1.jpg\",\"size\":5000}"));
        // blockingFirst waits for the first emitted item, so the request is complete and recorded
        // before takeRequest runs.
        UploadFile uploaded = helper.uploadAvatar("42", file.getPath(), callbacks).blockingFirst();

        RecordedRequest request = server.takeRequest();
        assertEquals("/avatars/", request.getPath());
        assertEquals("Bearer up1", request.getHeader("Authorization"));
        String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
        // In a multipart part the headers end with a blank line, so "\r\n\r\n42\r\n" shows that
        // the profile_id part's value is exactly 42.
        assertTrue(body.contains("name=\"profile_id\"") && body.contains("\r\n\r\n42\r\n"));
        assertTrue(body.contains("name=\"file\"; filename=\"avatar.jpg\""));
        // All 5000 file bytes must appear unaltered inside the file part.
        assertTrue(body.contains(slice(0, 5000)));
        // Total and final progress both equal the file length, so the last callback reports a
        // finished upload.
        assertEquals(5000, lastProgress[0]);
        assertEquals(5000, lastProgress[1]);
        assertEquals("https://media/a1.jpg", uploaded.getUrl());

        // a file that is gone sends profile_id alone
        server.enqueue(new MockResponse().setBody("{\"id\":\"a2\"}"));
        // The path under the temporary root was never created, and null is passed for the
        // callbacks; the only check is that no part carries a filename.
        helper.uploadAvatar("42", new File(folder.getRoot(), "gone.jpg").getPath(), null).blockingFirst();
        assertFalse(server.takeRequest().getBody().readUtf8().contains("filename="));
    }

    @Test
    public void chunkResumesFromTheOffsetTheServerHolds() throws Exception {
        // The HEAD answer carries the server's offset only in the Upload-Offset header and has no
        // body.
        server.enqueue(new MockResponse().addHeader("Upload-Offset", "3000"));
        server.enqueue(new MockResponse().setBody(
                "{\"_id\":\"d1\",\"upload_offset\":5000,\"mimetype\":\"image/jpeg\",\"size\":5000}"));

        // Answered by the first enqueued response: 3000 of the 5000 bytes are already on the
        // server.
        long offset = helper.checkUploadedOffset("d1").blockingGet();
        assertEquals(3000L, offset);
        // The 4096 passed here exceeds the 2000 bytes left past offset 3000, and the body check
        // below shows that just those 2000 are sent.
        ChunkUpload answer = helper.uploadChunk(new ChunkUpload("d1", offset, "image/jpeg", 5000L),
                file.getPath(), offset, 4096L, callbacks).blockingGet();

        assertEquals("HEAD", server.takeRequest().getMethod());
        RecordedRequest chunk = server.takeRequest();
        // The chunk is a PATCH to the document id taken from the ChunkUpload, with its start
        // offset in the Upload-Offset header.
        assertEquals("PATCH /documents/d1 HTTP/1.1", chunk.getRequestLine());
        assertEquals("3000", chunk.getHeader("Upload-Offset"));
        String body = chunk.getBody().readString(StandardCharsets.ISO_8859_1);
        // the file part holds exactly the bytes from the offset to the end of the file
        assertTrue(body.contains("\r\n\r\n" + slice(3000, 5000) + "\r\n--"));
        // Progress ends at 5000 and not 2000, so it counts in file positions: 3000 held by the
        // server plus 2000 sent.
        assertEquals(5000, lastProgress[1]);
        assertEquals(5000L, answer.getSize());
    }
}
