package com.nortetra.api.glide.emojiloader;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import java.security.MessageDigest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The emoji and punkt preload (job 1): an asset is cached where a load of its URL will look. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiModelLoaderTest {

    @Test
    public void assetIsCachedUnderTheDiskKeyOfItsUrl() throws Exception {
        GlideUrl url = new GlideUrl("https://upload.app.example/pictures/6712",
                new LazyHeaders.Builder().addHeader("Authorization", "Bearer t").build());
        EmojiModelLoader loader = new EmojiModelLoader(RuntimeEnvironment.getApplication().getAssets());

        MessageDigest fromAsset = MessageDigest.getInstance("SHA-256");
        fromAsset.update(new byte[] {1, 2, 3}); // whatever the digest held before is dropped
        loader.buildLoadData(new EmojiResult(url, "punkts/6712.png"), 0, 0, new Options())
                .sourceKey.updateDiskCacheKey(fromAsset);
        MessageDigest fromUrl = MessageDigest.getInstance("SHA-256");
        new GlideUrl("https://upload.app.example/pictures/6712").updateDiskCacheKey(fromUrl);

        assertArrayEquals(fromUrl.digest(), fromAsset.digest());
    }
}
