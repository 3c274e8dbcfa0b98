package com.nortetra.api;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.remote.http.models.PhoneNumber;
import com.nortetra.api.data.remote.http.models.Sms;
import com.nortetra.api.data.remote.http.models.Socket;
import com.nortetra.api.data.remote.http.models.UserCredentials;
import com.nortetra.api.data.ui.models.CountryUI;
import com.nortetra.api.ui.screens.login.activities.profile.ProfilePresenter;
import com.nortetra.api.ui.screens.login.activities.profile.ProfileView;
import com.nortetra.api.ui.screens.login.fragments.login.LoginPresenter;
import com.nortetra.api.ui.screens.login.fragments.login.LoginView;
import com.nortetra.api.ui.screens.login.fragments.sms.SmsPresenter;
import com.nortetra.api.ui.screens.login.fragments.sms.SmsView;
import com.nortetra.api.ui.screens.main.ViewRecorder;
import com.nortetra.api.ui.screens.main.activities.main.MainActivity;
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomeActivity;
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomePresenter;
import com.nortetra.api.ui.screens.welcome.activities.welcome.WelcomeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;
import io.reactivex.Single;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import javax.net.ssl.SSLContext;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the job tests share (needs stubs/start.sh): a fresh account signed up through the app's own
 * sign-up presenters, the logged-in start from the launcher, a second person on the server, waiting
 * for the app's background work, and the servers' test doors (the SMS log, the control port).
 */
public final class JobSupport {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private JobSupport() {
    }

    /** An account: its full phone number, display name, profile and what create_device gave its device. */
    public static final class Account {
        public final String phone, name, profileId, username, password;
        private final String brokerHost, virtualHost;
        private final int brokerPort;

        Account(String phone, String name, String profileId, String username, String password,
                String brokerHost, int brokerPort, String virtualHost) {
            this.phone = phone;
            this.name = name;
            this.profileId = profileId;
            this.username = username;
            this.password = password;
            this.brokerHost = brokerHost;
            this.brokerPort = brokerPort;
            this.virtualHost = virtualHost;
        }

        /** A REST call to https://api.app.example/v1/{path} as this account (json may be null); the answer's body. */
        public String rest(String method, String path, String json) throws IOException {
            String token = body(new Request.Builder().url("https://api.app.example/v1/auth/token/")
                    .post(new okhttp3.FormBody.Builder().add("grant_type", "password")
                            .add("username", username).add("password", password).build()));
            token = token.replaceFirst("(?s).*\"access_token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
            RequestBody body = json == null ? null : RequestBody.create(MediaType.parse("application/json"), json);
            return body(new Request.Builder().url("https://api.app.example/v1/" + path)
                    .header("Authorization", "Bearer " + token).method(method, body));
        }

        /** A broker channel logged in as this device: publish as it, or read its queue device.{username}. */
        public Channel broker() throws Exception {
            ConnectionFactory factory = new ConnectionFactory();
            factory.setHost(brokerHost);
            factory.setPort(brokerPort);
            factory.setVirtualHost(virtualHost);
            factory.setUsername(username);
            factory.setPassword(password);
            factory.useSslProtocol(SSLContext.getDefault());
            return factory.newConnection().createChannel();
        }

        /** A chat this account makes with the others in it: a group if named, else their dialog; its id. */
        public String chat(String group, Account... with) throws IOException {
            StringBuilder ids = new StringBuilder();
            for (Account a : with) ids.append(ids.length() > 0 ? "," : "").append('"').append(a.profileId).append('"');
            String type = group == null ? "{\"chat_type\": \"dialog_chat\", " : "{\"chat_type\": \"group_chat\", \"name\": \"" + group + "\", ";
            String chat = rest("POST", "chat/create_chat/", type + "\"chat_participant\": [" + ids + "]}");
            return new JsonParser().parse(chat).getAsJsonObject().get("id").getAsString();
        }

        /** Publishes to the chat server as this account's app does: a message (chat.message) or a chat event. */
        public void publish(String kind, String json) throws Exception {
            Channel channel = broker();
            channel.basicPublish("chat.server", kind, new AMQP.BasicProperties.Builder().userId(username).build(),
                    json.getBytes(StandardCharsets.UTF_8));
            channel.getConnection().close();
        }

        /** A message of this type and content into the chat, over the broker. */
        public void say(String chatId, String type, String content) throws Exception {
            JsonObject message = new JsonObject();
            message.addProperty("chat_id", chatId);
            message.addProperty("random_id", UUID.randomUUID().toString());
            message.addProperty("message_type", type);
            message.addProperty("content", content);
            publish("chat.message", message.toString());
        }

        /** A text message into the chat, over the broker. */
        public void say(String chatId, String text) throws Exception {
            say(chatId, "json", "{\"content\":[{\"text\":\"" + text + "\"}]}");
        }

        /** Waits (20 s) for a message of this AMQP type holding the text on this device's queue; its body, or null. */
        public String received(String type, String text) throws Exception {
            Channel channel = broker();
            try {
                long end = System.currentTimeMillis() + 20_000;
                while (System.currentTimeMillis() < end) {
                    GetResponse r = channel.basicGet("device." + username, true);
                    if (r == null) {
                        Thread.sleep(100);
                        continue;
                    }
                    String body = new String(r.getBody(), StandardCharsets.UTF_8);
                    if (type.equals(r.getProps().getType()) && body.contains(text)) return body;
                }
                return null;
            } finally {
                channel.getConnection().close();
            }
        }
    }

    public static DataManager dataManager() {
        return App.Companion.getApplicationComponent().dataManager();
    }

    public static GlobalSetting globalSetting() {
        return App.Companion.getApplicationComponent().chatsAndMessagesService().getGlobalSetting();
    }

    /** A national number of the country the server detects here (US): 555 and 7 random digits. */
    public static String randomNationalNumber() {
        return "555" + ThreadLocalRandom.current().nextInt(1_000_000, 10_000_000);
    }

    /** Logs out as the app does (broker stopped, settings cleared): the next start is a first start. */
    public static void logout() {
        if (globalSetting().getProfileId() != null) dataManager().logout();
    }

    /** {@link #signUp(String)} with a name made of the number. */
    public static Account signUp() {
        return signUp(null);
    }

    /**
     * A new user on this device, through the sign-up presenters as the screens join them: the
     * country the server detects (WelcomePresenter), an SMS code for a random number (LoginPresenter),
     * the code read from the server's log (SmsPresenter saves the account), the display name
     * (ProfilePresenter). Afterwards GlobalSetting holds the account, as after a sign-up on a phone.
     */
    public static Account signUp(String name) {
        logout();
        String national = randomNationalNumber();
        name = name != null ? name : "User " + national.substring(3);

        ViewRecorder welcome = new ViewRecorder();
        WelcomePresenter welcomePresenter = new WelcomePresenter();
        welcomePresenter.attachView(welcome.view(WelcomeView.class));
        welcomePresenter.getCountry();
        CountryUI country = (CountryUI) step(welcome, "getCountry")[0];

        ViewRecorder login = new ViewRecorder();
        LoginPresenter loginPresenter = new LoginPresenter(country);
        loginPresenter.attachView(login.view(LoginView.class));
        loginPresenter.requestSms(national);
        String smsId = (String) step(login, "onSuccessRequestSms")[0];

        ViewRecorder sms = new ViewRecorder();
        SmsPresenter smsPresenter = new SmsPresenter(smsId, national, country.getPhoneCode());
        smsPresenter.attachView(sms.view(SmsView.class));
        smsPresenter.createUser(smsCode(country.getPhoneCode() + national));
        step(sms, "onSuccessUserCreated");

        ViewRecorder profile = new ViewRecorder();
        ProfilePresenter profilePresenter = new ProfilePresenter();
        profilePresenter.attachView(profile.view(ProfileView.class));
        profilePresenter.updateProfile(name);
        step(profile, "onSuccessUpdateProfile");

        for (com.arellomobile.mvp.MvpPresenter<?> p : new com.arellomobile.mvp.MvpPresenter<?>[]{
                welcomePresenter, loginPresenter, smsPresenter, profilePresenter}) {
            p.onDestroy();
        }
        return current();
    }

    /** The account this device is logged in with, as GlobalSetting holds it. */
    public static Account current() {
        GlobalSetting s = globalSetting();
        return new Account(s.getPhoneNumber(), s.getNickName(), s.getProfileId(), s.getUserName(), s.getPassword(),
                s.getMainSocketUrl(), s.getMainSocketPort(), s.getSocketVirtualHost());
    }

    /** Waits for the view command, failing with the error the presenter showed instead. */
    private static Object[] step(ViewRecorder view, String command) {
        await(() -> view.last(command) != null || view.last("onError") != null);
        if (view.last(command) == null) fail(command + " not reached: " + view.last("onError")[0]);
        return view.last(command);
    }

    /**
     * A second person: an account on the server only (send_sms and create_device through the app's
     * REST client, which doesn't save it), with this display name; not logged in on this device.
     */
    public static Account partner(String name) throws IOException {
        String phone = "+1" + randomNationalNumber();
        Sms sms = dataManager().requestSMS(new PhoneNumber(phone, "", "US", "en")).blockingFirst();
        UserCredentials credentials = dataManager().createUser(new Sms(sms.getId(), smsCode(phone))).blockingGet();
        Socket socket = credentials.getSettings().getSocket().get(0);
        Account account = new Account(phone, name, credentials.getUser().getId(), credentials.getUsername(),
                credentials.getPassword(), socket.getUrl(), socket.getPort(), socket.getVirtualHost());
        account.rest("PATCH", "user/profile/" + account.profileId + "/", "{\"nickname\": \"" + name + "\"}");
        return account;
    }

    /** The launcher activity as the manifest names it, started (created, resumed, visible). */
    public static WelcomeActivity launch() {
        forgetFileRoots();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /** FileProvider keeps its roots in a static map, but each Robolectric test has storage dirs of its own. */
    private static void forgetFileRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The logged-in start: the launcher passes on to MainActivity, whose chat list is shown. */
    public static MainActivity startMain() {
        MainActivity main = next(launch());
        idle();
        return main;
    }

    /** The activity finished and destroyed as Android does, with its fragments' presenters. */
    public static void close(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        activity.finish();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnDestroy(activity);
    }

    /** The activity that this one started last, built from its intent and started (waits 60 s for it). */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A next(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The SMS code the server printed last for this full number (+...), waiting for it. */
    public static String smsCode(String phone) {
        AtomicReference<String> code = new AtomicReference<>();
        await(() -> {
            try {
                List<String> lines = Files.readAllLines(Paths.get("stubs/server/run/server.log"));
                for (String line : lines) {
                    if (line.startsWith("SMS phone=" + phone + " ")) code.set(line.substring(line.indexOf("code=") + 5).trim());
                }
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return code.get() != null;
        });
        return code.get();
    }

    /** Puts money into a wallet through the server's tests-only control port; the profile as JSON. */
    public static String credit(String profileId, int amount) throws IOException {
        return body(new Request.Builder().url("http://localhost:8099/credit?profile_id=" + profileId
                + "&amount=" + amount + "&title=Top-up").post(RequestBody.create(null, new byte[0])));
    }

    /** Every visible text under the view, in layout order, one per line. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The text of the last toast shown, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts its results there); fails after 60 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not reached in 60 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The result of an Rx single whose work may post to the main looper, which is run meanwhile. */
    public static <T> T await(Single<T> single) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        single.subscribe(result::set, error::set);
        await(() -> result.get() != null || error.get() != null);
        if (error.get() != null) throw new AssertionError(error.get());
        return result.get();
    }

    private static String body(Request.Builder request) throws IOException {
        try (Response response = HTTP.newCall(request.build()).execute()) {
            String body = response.body().string();
            if (!response.isSuccessful()) throw new IOException(response.code() + " " + body);
            return body;
        }
    }

    // ---- shop, settings

    /** A pull-to-refresh on this layout, as the user's swipe ends: its listener runs. */
    public static void swipe(android.support.v4.widget.SwipeRefreshLayout layout) {
        try {
            java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The list's row that shows this text, once the list has laid it out (waits 20 s). */
    public static View row(android.support.v7.widget.RecyclerView list, String text) {
        AtomicReference<View> row = new AtomicReference<>();
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount() && row.get() == null; i++) {
                if (texts(list.getChildAt(i)).contains(text)) row.set(list.getChildAt(i));
            }
            return row.get() != null;
        });
        return row.get();
    }
}
