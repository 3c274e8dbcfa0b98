package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The replacement backend of the app, started by stubs/start.sh (java -jar target/stub-server.jar):
 * - HTTPS on 127.0.0.1:443 for every host name the app uses: the REST API under /v1/ (Rest), the upload
 *   token URL /v1/user/upload/token/get/, and the media API (Media); requests are routed by path;
 * - the chat server on the broker (ChatServer);
 * - Redis seeded with the word → pictures entries the app looks up (WordsService.getRemoteWord);
 * - the control port 127.0.0.1:8099, for tests only (the app knows nothing of it):
 *   POST /credit with profile_id (or phone), amount and title (query or form) puts money into a wallet.
 * Environment: STUB_DATA (data folder: uploads), STUB_TLS (stubs/tls/out), STUB_BROKER_PASSWORD.
 * Prints "ready" on a line of its own once everything is up.
 */
public final class StubServer {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Config cfg = new Config();
        cfg.dataDir.mkdirs();
        Backend backend = new Backend(cfg);
        ChatServer chat = new ChatServer(backend);
        backend.bus = chat;
        retry("broker", chat::start);
        retry("redis", () -> seedRedis(cfg));

        Rest rest = new Rest(backend);
        Media media = new Media(backend, cfg.dataDir);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", cfg.httpsPort), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(cfg)));
        https.createContext("/", ex -> handle(ex, rest.router, media.router));
        https.setExecutor(Executors.newFixedThreadPool(16));
        https.start();

        HttpServer control = HttpServer.create(new InetSocketAddress("127.0.0.1", cfg.controlPort), 16);
        Http.Router controlRoutes = new Http.Router();
        controlRoutes.add("POST", "/credit/?", r -> {
            Map<String, String> f = new LinkedHashMap<>(r.query);
            f.putAll(r.fields());
            Backend.Profile p = backend.profileByIdOrPhone(f.get("profile_id"), f.get("phone"));
            if (p == null) throw Http.error(404, "no such profile");
            int amount;
            try {
                amount = Integer.parseInt(String.valueOf(f.get("amount")).trim());
            } catch (NumberFormatException e) {
                throw Http.error(400, "amount is a whole number");
            }
            return backend.credit(p, amount, f.getOrDefault("title", "Top-up"));
        });
        control.createContext("/", ex -> handle(ex, controlRoutes));
        control.setExecutor(Executors.newSingleThreadExecutor());
        control.start();

        System.out.println("ready https://127.0.0.1:" + cfg.httpsPort + " control http://127.0.0.1:" + cfg.controlPort);
        System.out.flush();
    }

    private static void handle(HttpExchange ex, Http.Router... routers) {
        String line = ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI();
        Http.Resp resp;
        try {
            Http.Req r = new Http.Req(ex);
            Object result = null;
            for (Http.Router router : routers) {
                result = router.dispatch(r);
                if (result != null) break;
            }
            if (result == null) throw Http.error(404, "no such path");
            resp = result instanceof Http.Resp ? (Http.Resp) result : Http.Resp.json(200, Http.el(result));
        } catch (Http.HttpError e) {
            resp = Http.Resp.json(e.status, Http.obj("error", e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace(System.out);
            resp = Http.Resp.json(500, Http.obj("error", String.valueOf(e)));
        }
        Log.info("http: " + line + " -> " + resp.status);
        try {
            Http.send(ex, resp);
        } catch (Exception e) {
            Log.info("http: could not answer " + line + ": " + e);
        }
    }

    private static SSLContext tls(Config cfg) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new java.io.File(cfg.tlsDir, "server.p12"))) {
            ks.load(in, cfg.tlsPassword.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, cfg.tlsPassword.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    interface Step {
        void run() throws Exception;
    }

    private static void retry(String what, Step step) throws Exception {
        for (int i = 1; ; i++) {
            try {
                step.run();
                return;
            } catch (Exception e) {
                if (i == 60) throw e;
                Log.info(what + ": not ready (" + e + "), retrying");
                Thread.sleep(1000);
            }
        }
    }

    /**
     * Redis database 1 (the one in Config.redisUrl): key = a word, value = the JSON WordsService reads,
     * [{"p": product code, "l": language, "im": [{"i": picture id, "sale": true when the pack costs money}]}].
     */
    private static void seedRedis(Config cfg) throws Exception {
        List<List<String>> cmds = new ArrayList<>();
        cmds.add(List.of("SELECT", "1"));
        cmds.add(List.of("FLUSHDB"));
        Catalog.WORDS.forEach((lang, words) -> words.forEach((word, pics) -> {
            Map<Integer, JsonArray> byProduct = new LinkedHashMap<>();
            for (Catalog.Picture p : pics) {
                byProduct.computeIfAbsent(p.product.code, k -> new JsonArray()).add(Http.obj("i", p.id, "sale", p.product.price > 0));
            }
            JsonArray value = new JsonArray();
            byProduct.forEach((code, ims) -> value.add(Http.obj("p", code, "l", lang, "im", ims)));
            cmds.add(List.of("SET", word, value.toString()));
        }));
        try (Socket s = new Socket("127.0.0.1", cfg.redisPort)) {
            OutputStream o = s.getOutputStream();
            for (List<String> c : cmds) {
                StringBuilder sb = new StringBuilder("*" + c.size() + "\r\n");
                for (String a : c) sb.append("$").append(a.getBytes(StandardCharsets.UTF_8).length).append("\r\n").append(a).append("\r\n");
                o.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            }
            o.flush();
            InputStream in = new BufferedInputStream(s.getInputStream());
            for (List<String> c : cmds) {
                StringBuilder reply = new StringBuilder();
                for (int ch; (ch = in.read()) != '\n'; ) {
                    if (ch < 0) throw new IllegalStateException("redis closed the connection");
                    reply.append((char) ch);
                }
                if (reply.charAt(0) == '-') throw new IllegalStateException("redis: " + c.get(0) + ": " + reply);
            }
        }
        Log.info("redis: seeded " + (cmds.size() - 2) + " words into db 1");
    }
}
