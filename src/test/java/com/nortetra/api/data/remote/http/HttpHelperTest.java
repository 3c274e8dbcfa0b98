/*
 * Builds HttpHelper through HttpModule's own providers, pointed at a MockWebServer under a /v1/
 * base path. It checks the exact requests the helper sends and how answers reach the caller. One
 * test walks three refusal codes of the purchase call; the other reads a single page of products
 * by limit and offset.
 */
package com.nortetra.api.data.remote.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import com.google.gson.Gson;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.remote.http.models.BoxList;
import com.nortetra.api.data.remote.http.models.Product;
import com.nortetra.api.injection.module.GsonModule;
import com.nortetra.api.injection.module.HttpModule;
import com.nortetra.api.rxbus.RxEventBus;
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
import retrofit2.HttpException;

/** The purchase answer codes (job 74) and the paging the pack and dictionary updates rest on (jobs 22, 71). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpHelperTest {

    /**
     * Started before and shut down after each test, so every test gets a fresh answer queue.
     */
    private final MockWebServer server = new MockWebServer();
    private GlobalSetting globalSetting;
    private HttpHelper httpHelper;

    @Before
    public void setUp() throws Exception {
        server.start();
        globalSetting = new GlobalSetting(RuntimeEnvironment.getApplication());
        // The token is saved before the client is built, and the client is given this same
        // GlobalSetting.
        globalSetting.saveAccessToken("token");
        Gson gson = new GsonModule().provideGson$app_release();
        // The base URL ends with a slash, as Retrofit requires, so endpoint paths resolve under
        // /v1/.
        HttpModule module = new HttpModule(server.url("/v1/").toString());
        httpHelper = module.provideHttpHelper$app_release(
                module.provideRetrofit$app_release(gson,
                        module.provideOkhttpClient$app_release(new RxEventBus(), globalSetting)),
                gson, globalSetting);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void purchaseRefusalsReachTheCallerWithTheirCode() throws Exception {
        // 471 already bought, 472 not enough money, 473 price changed
        for (int code = 471; code <= 473; code++) {
            // One answer per round, so each request meets its own code.
            server.enqueue(new MockResponse().setResponseCode(code).setBody("{}"));
            try {
                // blockingGet rethrows the HttpException as is because it is a runtime exception,
                // so the catch sees the code.
                httpHelper.buyProduct("p7", 30).blockingGet();
                // Reached only if a refusal code came back as a success.
                fail();
            } catch (HttpException e) {
                assertEquals(code, e.code());
            }
            RecordedRequest request = server.takeRequest();
            assertEquals("POST /v1/market/buy_product/p7/buy/ HTTP/1.1", request.getRequestLine());
            // The price travels as a JSON body, not as a query parameter.
            assertEquals("{\"price\":30}", request.getBody().readUtf8());
        }
    }

    @Test
    public void pageAsksLimitAndOffsetAndReadsTheTotal() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"count\":120,\"next\":null,\"previous\":null,\"results\":["
                + "{\"id\":\"p1\",\"code\":5,\"price\":30,\"category_code\":\"theme\",\"is_buy\":true}]}"));

        // Asks for 50 items starting at item 100.
        BoxList<Product> page = httpHelper.getMyProducts(50, 100).blockingGet();

        RecordedRequest request = server.takeRequest();
        assertEquals("/v1/market/get_my_product/", request.getRequestUrl().encodedPath());
        assertEquals("50", request.getRequestUrl().queryParameter("limit"));
        assertEquals("100", request.getRequestUrl().queryParameter("offset"));
        assertEquals(globalSetting.getCurrentLanguage(), request.getHeader("Accept-Language"));
        // count is the server's total, 120, even though the page holds one item.
        assertEquals(120, page.getCount());
        assertEquals(5, page.getList().get(0).getCode());
    }
}
