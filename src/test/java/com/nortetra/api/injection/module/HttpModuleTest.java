/*
 * Tests the OkHttpClient built by HttpModule against a MockWebServer that answers both the API
 * call and the token endpoint. Each test enqueues responses in the order the client asks for them:
 * the original request, the grant to /v1/auth/token/, then the retry. The grant comes from
 * GlobalSetting: a stored refresh token gives a refresh_token grant, and otherwise the saved user
 * name and password give a password grant. Any LogoutEvent on the RxEventBus sets loggedOut.
 */
package com.nortetra.api.injection.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.rxbus.RxEventBus;
import com.nortetra.api.rxbus.events.LogoutEvent;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 2: on a 401 the REST client gets a new token and retries once; a refused refresh logs out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpModuleTest {

    /**
     * The grant answer: new access and refresh tokens and an expiry in seconds, which the client
     * stores as an expiration time later than now.
     */
    private static final String TOKEN = "{\"access_token\":\"new\",\"refresh_token\":\"r2\",\"expires_in\":3600}";
    private final MockWebServer server = new MockWebServer();
    private final RxEventBus rxEventBus = new RxEventBus();
    private final AtomicBoolean loggedOut = new AtomicBoolean();
    private GlobalSetting globalSetting;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        server.start();
        globalSetting = new GlobalSetting(RuntimeEnvironment.getApplication());
        globalSetting.saveAccessToken("old");
        rxEventBus.filteredObservable(LogoutEvent.class).subscribe(e -> loggedOut.set(true));
        // The client is built with base /v1/, the prefix of the grant path checked below.
        client = new HttpModule(server.url("/v1/").toString())
                .provideOkhttpClient$app_release(rxEventBus, globalSetting);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Response get() throws Exception {
        // A plain GET that sets no Authorization header, so whatever header the server records
        // comes from the client.
        return client.newCall(new Request.Builder().url(server.url("/v1/chat/get_chats/")).build()).execute();
    }

    @Test
    public void refreshGrantThenOneRetryWithTheNewToken() throws Exception {
        globalSetting.saveRefreshToken("r1");
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setBody(TOKEN));
        server.enqueue(new MockResponse().setBody("{}"));

        assertEquals(200, get().code());
        // The first attempt carries the stored "old" token.
        assertEquals("Bearer old", server.takeRequest().getHeader("Authorization"));
        RecordedRequest grant = server.takeRequest();
        assertEquals("/v1/auth/token/", grant.getPath());
        // The form body begins with the grant type and the stored refresh token; the fields after
        // the last "&" are not checked.
        assertTrue(grant.getBody().readUtf8().startsWith("grant_type=refresh_token&refresh_token=r1&"));
        assertEquals("Bearer new", server.takeRequest().getHeader("Authorization"));
        assertEquals("new", globalSetting.getAccessToken());
        assertEquals("r2", globalSetting.getRefreshToken());
        // expires_in of 3600 seconds becomes an expiration time past the current clock.
        assertTrue(globalSetting.getExpirationTime() > System.currentTimeMillis());
        assertFalse(loggedOut.get());
    }

    @Test
    public void passwordGrantWithoutRefreshToken() throws Exception {
        globalSetting.saveUserName("dev1");
        globalSetting.savePassword("secret");
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setBody(TOKEN));
        server.enqueue(new MockResponse().setBody("{}"));

        assertEquals(200, get().code());
        server.takeRequest();
        assertTrue(server.takeRequest().getBody().readUtf8()
                .startsWith("grant_type=password&username=dev1&password=secret&"));
        assertEquals("Bearer new", server.takeRequest().getHeader("Authorization"));
    }

    @Test
    public void rejectedRefreshClearsTokensAndLogsOut() throws Exception {
        globalSetting.saveRefreshToken("r1");
        server.enqueue(new MockResponse().setResponseCode(401));
        // Three 401s answer the original request, the refused grant and the single retry.
        server.enqueue(new MockResponse().setResponseCode(401));
        server.enqueue(new MockResponse().setResponseCode(401));

        // the request is still retried once, and its 401 reaches the caller
        assertEquals(401, get().code());
        // 3 = original + grant + one retry; the retry's 401 starts no second refresh.
        assertEquals(3, server.getRequestCount());
        assertTrue(loggedOut.get());
        // A refused renewal clears both tokens.
        assertNull(globalSetting.getAccessToken());
        assertNull(globalSetting.getRefreshToken());
    }

    @Test
    public void lostNetworkFailsWithItsIOException() throws Exception {
        server.shutdown(); // nothing answers, as when the phone is offline
        // With the server shut down, execute throws an IOException instead of returning a
        // response.
        assertThrows(IOException.class, this::get);
    }
}
