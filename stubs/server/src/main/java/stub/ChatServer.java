/*
 * The chat server behind the broker: RabbitMQ (stubs/start.sh), vhost "messenger", AMQPS on port 5671 of
 * test.backend.example (the host the app gets in Settings.socket; stubs/hosts maps it to 127.0.0.1).
 *
 * At sign-up (user/create_device/) the server makes the device's broker user (the user name and password
 * that create_device returns) and its queue "device.<username>". A device user may only write to the
 * exchange "chat.server" and only read its own queue.
 *
 * CLIENT -> SERVER (what RabbitRequestService publishes through RabbitService):
 *   exchange "chat.server" (topic), routing key = the kind; RabbitService sets userId to the device's
 *   user name (the broker checks it), which is how the server knows the sender.
 *
 *   kind (routing key)       RabbitService call                                      body (Gson JSON)
 *   chat.message             sendMessage("chat.server", "chat.message", json)        rabbitmq.models.Message with
 *                                                                                    content (RabbitMapper.mapFullMessage);
 *                                                                                    the same random_id again = an edit
 *                                                                                    (new content) or a resend
 *   chat.message.status      sendMessage("chat.server", "chat.message.status", json) Message without content
 *                                                                                    (RabbitMapper.mapStatusMessage),
 *                                                                                    message_status 2 delivered / 3 read
 *                                                                                    (3 = read up to this chat_local_id)
 *   system.chat_user.event   sendEvent("chat.server", "system.chat_user.event",      ChatUserEvent {event: 1 typing,
 *                              "system.chat_user.event", json, 5000)                 2 recording voice, 3 sending a file,
 *                                                                                    chat_id} (user_id, user_name: the
 *                                                                                    server fills them in)
 *   The server takes the kind from the routing key, else from the type property, else a Message
 *   without content counts as a status.
 *
 * SERVER -> CLIENT: the default exchange, routing key "device.<username>", property type = one of
 *   RabbitReceiveService's TYPE_* values, body JSON:
 *   chat.message              ReceiveMessage with content and profile: a new or edited message (to every
 *                             participant's devices but the sending one), system messages of chat changes
 *   chat.message.status       ReceiveMessage without content: to the sending device at once (message_status 1,
 *                             the chat_local_id and created_at the server gave), later 2/3 to the author's devices
 *   chat.messages.send.error  ErrorMessage {message: what was sent, error, error_code: 400 bad message,
 *                             403 not a participant / banned, 404 no such chat}, to the sending device
 *   system.chat_user.event    ChatUserEvent, to the chat's other participants (expires after 10 s)
 *   chat.update               Chat as the receiving user sees it (created, changed, joined, left)
 *   system.user.event         UserEvent {user_id, event: 1 online, 2 avatar changed, 3 name changed}
 *   wallet.transaction        {current_value, new_value}: the balance before and after
 *   achievement               {level, new_achievement: the code, or null for a level-up}
 *   chat.message.delete       {chat_id, chat_local_ids}
 */
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** The broker side of the backend: device accounts, the server's inbox, publishing to device queues. */
final class ChatServer implements Backend.Bus {
    static final String EXCHANGE = "chat.server";
    static final String INBOX = "chat.server.inbox";

    private final Backend b;
    private final Config cfg;
    private Connection connection;
    private Channel out;

    ChatServer(Backend b) {
        this.b = b;
        this.cfg = b.cfg;
    }

    void start() throws Exception {
        ConnectionFactory f = new ConnectionFactory();
        f.setHost("127.0.0.1");
        f.setPort(cfg.brokerPort);
        f.setVirtualHost(cfg.vhost);
        f.setUsername(cfg.brokerUser);
        f.setPassword(cfg.brokerPassword);
        f.setAutomaticRecoveryEnabled(true);
        f.useSslProtocol(sslContext());
        connection = f.newConnection("stub-server");
        out = connection.createChannel();
        Channel in = connection.createChannel();
        in.exchangeDeclare(EXCHANGE, "topic", true);
        in.queueDeclare(INBOX, true, false, false, null);
        in.queueBind(INBOX, EXCHANGE, "#");
        in.basicQos(50);
        in.basicConsume(INBOX, false, new DefaultConsumer(in) {
            @Override
            public void handleDelivery(String tag, Envelope env, AMQP.BasicProperties props, byte[] body) throws java.io.IOException {
                try {
                    receive(env.getRoutingKey(), props, new String(body, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    Log.info("amqp: dropped a message from " + props.getUserId() + ": " + e);
                }
                getChannel().basicAck(env.getDeliveryTag(), false);
            }
        });
        Log.info("amqp: consuming " + INBOX + " (exchange " + EXCHANGE + ") on vhost " + cfg.vhost);
    }

    private void receive(String routingKey, AMQP.BasicProperties props, String text) {
        Backend.Device d = b.device(props.getUserId());
        if (d == null) {
            Log.info("amqp: no device " + props.getUserId() + ", dropped");
            return;
        }
        JsonElement e = new JsonParser().parse(text);
        if (!e.isJsonObject()) throw new IllegalArgumentException("not a JSON object");
        JsonObject o = e.getAsJsonObject();
        String kind = routingKey;
        if (!kind.equals("chat.message") && !kind.equals("chat.message.status") && !kind.equals("system.chat_user.event")) {
            kind = props.getType() != null ? props.getType()
                    : o.has("content") && !o.get("content").isJsonNull() ? "chat.message" : "chat.message.status";
        }
        Log.info("amqp: " + kind + " from " + d.username + " " + text);
        switch (kind) {
            case "chat.message":
                if (o.has("content") && !o.get("content").isJsonNull()) b.onChatMessage(d, o); else b.onStatus(d, o);
                break;
            case "chat.message.status":
                b.onStatus(d, o);
                break;
            case "system.chat_user.event":
                b.onChatUserEvent(d, o);
                break;
            default:
                Log.info("amqp: unknown kind " + kind + ", dropped");
        }
    }

    @Override
    public synchronized void publish(String username, String type, JsonElement body, Integer expirationMs) {
        AMQP.BasicProperties.Builder p = new AMQP.BasicProperties.Builder()
                .contentType("application/json").type(type).deliveryMode(expirationMs == null ? 2 : 1);
        if (expirationMs != null) p.expiration(String.valueOf(expirationMs));
        try {
            out.basicPublish("", "device." + username, p.build(), Http.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.info("amqp: could not publish " + type + " to " + username + ": " + e);
        }
    }

    /** The broker user (management API) with its permissions, and the queue device.<username>. */
    @Override
    public synchronized void createDeviceAccount(String username, String password) throws Exception {
        management("PUT", "/api/users/" + username, Http.obj("password", password, "tags", ""));
        String queue = "^device\\." + username.replace(".", "\\.") + "$";
        management("PUT", "/api/permissions/" + cfg.vhost + "/" + username,
                Http.obj("configure", "^$", "write", "^" + EXCHANGE.replace(".", "\\.") + "$", "read", queue));
        out.queueDeclare("device." + username, true, false, false, null);
    }

    private void management(String method, String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + cfg.managementPort + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                (cfg.brokerUser + ":" + cfg.brokerPassword).getBytes(StandardCharsets.UTF_8)));
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        if (code / 100 != 2) throw new IllegalStateException("broker management " + method + " " + path + ": HTTP " + code);
    }

    /** Trusts the certificate stubs/tls/gen-cert.sh made (the broker's). */
    private SSLContext sslContext() throws Exception {
        KeyStore ts = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new java.io.File(cfg.tlsDir, "truststore.p12"))) {
            ts.load(in, cfg.tlsPassword.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ts);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        return ctx;
    }
}
