/*
 * Checks how GlideUrlFetcher turns a picture number into a GlideUrl: the base media URL from
 * GlobalSetting with trailing slashes trimmed, then "/pictures/" and the number, plus a Bearer
 * header built from the upload token.
 */
package com.nortetra.api.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bumptech.glide.load.model.GlideUrl;
import com.nortetra.api.App;
import com.nortetra.api.data.local.GlobalSetting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Where every sticker, emoji and word picture is fetched from (jobs 1, 45, 55, 73). */
@RunWith(RobolectricTestRunner.class)
public class GlideUrlFetcherTest {

    @Test
    public void pictureIsOnTheMediaServerAndCarriesTheUploadToken() {
        GlideUrlFetcher fetcher = new GlideUrlFetcher();
        GlobalSetting globalSetting = fetcher.getGlobalSetting();
        // The default case is checked only while neither value is stored; otherwise that half is
        // skipped.
        if (globalSetting.getBaseMediaUrl() == null && globalSetting.getUploadToken() == null) {
            GlideUrl plain = fetcher.buildProductUrl(42);
            // The regex "/+$" strips any trailing slashes from the default base, so exactly one
            // slash precedes "pictures".
            assertEquals(App.Companion.getMediaHttpUrl(globalSetting.getContext()).replaceAll("/+$", "")
                    + "/pictures/42", plain.toStringUrl());
            assertNull(plain.getHeaders().get("Authorization"));
        }

        // A base ending in "/" still yields a single slash before "pictures", as the assertion
        // below shows.
        globalSetting.saveBaseMediaUrl("https://media.test.example/");
        globalSetting.saveUploadToken("t0k");
        GlideUrl url = fetcher.buildProductUrl(6712);
        assertEquals("https://media.test.example/pictures/6712", url.toStringUrl());
        // The header is "Bearer " followed by the saved token.
        assertEquals("Bearer t0k", url.getHeaders().get("Authorization"));
    }
}
