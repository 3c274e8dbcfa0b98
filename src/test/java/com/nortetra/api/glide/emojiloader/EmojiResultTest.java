/*
 * Checks that loading an EmojiResult, a GlideUrl paired with an asset path, through Glide's
 * downloadOnly stores the bundled asset's bytes in Glide's disk cache under that URL. A later load
 * of the bare URL with onlyRetrieveFromCache then returns them. The host ends in ".invalid", which
 * never resolves, so the bytes can only come from the asset.
 */
package com.nortetra.api.glide.emojiloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.nortetra.api.glide.GlideRequests;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The punkt and emoji preload of the start (job 1): a bundled picture is then served for its URL offline. */
@RunWith(RobolectricTestRunner.class)
public class EmojiResultTest {

    /**
     * Polls up to 500 times, idling the Robolectric main looper and sleeping 10 ms each round, so
     * Glide's main-thread callbacks run. After about 5 seconds at most, get() returns the result
     * or throws.
     */
    private static <T> T await(FutureTarget<T> target) throws Exception {
        for (int i = 0; i < 500 && !target.isDone(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return target.get();
    }

    @Test
    public void assetPreloadIsServedForItsUrlWithoutNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Glide.with returns the generated GlideRequests type, so the app's Glide module is the
        // configured one.
        assertTrue(Glide.with(app) instanceof GlideRequests);
        String url = "https://pictures.invalid/pictures/6712";

        // The first load writes the asset's bytes to the disk cache, keyed by the URL.
        await(Glide.with(app).downloadOnly().load(new EmojiResult(new GlideUrl(url), "punkts/6712.png")).submit());
        // onlyRetrieveFromCache makes this request fail unless the earlier load cached data for
        // this exact URL.
        File cached = await(Glide.with(app).downloadOnly().load(new GlideUrl(url))
                .apply(new RequestOptions().onlyRetrieveFromCache(true)).submit());

        ByteArrayOutputStream asset = new ByteArrayOutputStream();
        // Reads the asset in 4096-byte blocks, so the cached file can be compared with it byte for
        // byte.
        try (InputStream in = app.getAssets().open("punkts/6712.png")) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) asset.write(buffer, 0, n);
        }
        assertArrayEquals(asset.toByteArray(), Files.readAllBytes(cached.toPath()));
    }
}
