package com.nortetra.api.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.nortetra.api.App;
import com.nortetra.api.data.DataManager;
import com.nortetra.api.data.local.GlobalSetting;
import com.nortetra.api.data.remote.http.models.PhoneNumber;
import com.nortetra.api.data.remote.http.models.Sms;
import com.nortetra.api.data.remote.http.models.Socket;
import com.nortetra.api.data.remote.http.models.UserCredentials;
import com.nortetra.api.data.remote.rabbitmq.RabbitService;
import com.nortetra.api.data.remote.rabbitmq.models.Message;
import com.nortetra.api.data.remote.rabbitmq.models.MessageType;
import com.nortetra.api.data.ui.models.ChatUI;
import com.nortetra.api.data.ui.models.ImageWord;
import com.nortetra.api.data.ui.models.MessageUI;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;
import io.reactivex.Single;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import javax.net.ssl.SSLContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 3, 9 and 50 over the servers of stubs/ (needs stubs/start.sh): with the broker connection up a
 * message goes out (RabbitRequestService's convention), comes back numbered by the server and reaches
 * the other user's device queue; sent while the connection is away it waits as a task and goes when
 * the connection returns.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatOverBrokerTest {

    @Test
    public void job3_9_50_messageGoesOverTheBrokerOrWaitsForItsReturn() throws Exception {
        DataManager dataManager = App.Companion.getApplicationComponent().dataManager();
        GlobalSetting settings = App.Companion.getApplicationComponent().chatsAndMessagesService().getGlobalSetting();
        UserCredentials partner = signUp(dataManager);
        UserCredentials me = signUp(dataManager);
        signIn(settings, me);

        List<MessageUI> published = Collections.synchronizedList(new ArrayList<>());
        dataManager.subscribeOnNewMessage().subscribe(published::add);
        List<Integer> statuses = Collections.synchronizedList(new ArrayList<>());
        dataManager.subscribeOnConnectionStatus().subscribe(statuses::add);
        dataManager.runRabbit();
        waitFor(() -> statuses.contains(ServiceManager.STATUS_CONNECTED));

        ChatUI chat = await(dataManager.getOrCreateChatWithUser(partner.getUser().getId()));
        MessageUI sent = await(send(dataManager, chat, "hello"));
        waitFor(() -> numbered(published, sent.getId()));
        assertTrue(numbered(published, sent.getId()));
        assertTrue(received(partner, sent.getId()));

        // the connection goes away: the next message waits, and goes once it is back
        dataManager.stopRabbit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitFor(() -> !RabbitService.Companion.getConnected());
        MessageUI waiting = await(send(dataManager, chat, "later"));
        assertEquals(Message.STATUS_CREATE, waiting.getStatus());
        dataManager.runRabbit();
        waitFor(() -> numbered(published, waiting.getId()));
        assertTrue(numbered(published, waiting.getId()));
        assertTrue(received(partner, waiting.getId()));

        dataManager.stopRabbit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    private static Single<MessageUI> send(DataManager dataManager, ChatUI chat, String word) {
        return dataManager.sendMessage(chat.getId(),
                new MessageUI.MessageContent<>(Collections.singletonList(new ImageWord(word, null)), null),
                MessageType.JSON, null, null, null, null);
    }

    private static boolean numbered(List<MessageUI> published, String id) {
        synchronized (published) {
            for (MessageUI m : published) {
                if (m.getId().equals(id) && m.getLocalId() > 0 && m.getStatus() >= 1) return true;
            }
        }
        return false;
    }

    /** The partner's device queue got the message (read with the partner's broker account). */
    private static boolean received(UserCredentials partner, String id) throws Exception {
        Socket socket = partner.getSettings().getSocket().get(0);
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(socket.getUrl());
        factory.setPort(socket.getPort());
        factory.setVirtualHost(socket.getVirtualHost());
        factory.setUsername(partner.getUsername());
        factory.setPassword(partner.getPassword());
        factory.useSslProtocol(SSLContext.getDefault());
        try (Connection connection = factory.newConnection()) {
            Channel channel = connection.createChannel();
            long end = System.currentTimeMillis() + 20_000;
            while (System.currentTimeMillis() < end) {
                GetResponse response = channel.basicGet("device." + partner.getUsername(), true);
                if (response == null) {
                    Thread.sleep(100);
                } else if ("chat.message".equals(response.getProps().getType())
                        && new String(response.getBody(), StandardCharsets.UTF_8).contains(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A new account: an SMS code for a fresh number, read where the server writes it. */
    private static UserCredentials signUp(DataManager dataManager) throws Exception {
        String phone = "+7" + (9000000000L + (long) (Math.random() * 999999999L));
        Sms sms = dataManager.requestSMS(new PhoneNumber(phone, "", "RU", "en")).blockingFirst();
        String code = null;
        for (String line : Files.readAllLines(Paths.get("stubs/server/run/server.log"))) {
            if (line.startsWith("SMS ") && line.contains(" id=" + sms.getId() + " ")) {
                code = line.substring(line.indexOf("code=") + 5).trim();
            }
        }
        return dataManager.createUser(new Sms(sms.getId(), code)).blockingGet();
    }

    /** What SmsPresenter keeps of a new account. */
    private static void signIn(GlobalSetting settings, UserCredentials credentials) {
        settings.saveUserName(credentials.getUsername());
        settings.savePassword(credentials.getPassword());
        settings.clearHttpToken();
        settings.saveProfileId(credentials.getUser().getId());
        settings.savePhoneNumber(credentials.getUser().getPhone());
        Socket socket = credentials.getSettings().getSocket().get(0);
        settings.saveMainSocketUrl(socket.getUrl());
        settings.saveMainSocketPort(socket.getPort());
        settings.saveSocketVirtualHost(socket.getVirtualHost());
    }

    /** The result of a stream whose database work runs on the main looper, which is run meanwhile. */
    private static <T> T await(Single<T> single) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        single.subscribe(result::set, error::set);
        waitFor(() -> result.get() != null || error.get() != null);
        if (error.get() != null) throw new AssertionError(error.get());
        return result.get();
    }

    /** Runs the main looper until the condition holds or 20 s have passed. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
