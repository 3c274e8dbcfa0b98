package stub;

import java.io.File;

/**
 * Where the server listens and what it hands out. The host names are the app's own (App.BASE_HTTP_URL,
 * App.BASE_MEDIA_URL, the media token URL in HttpMediaModule, App.BASE_WSS_URL for the broker and Redis);
 * stubs/hosts maps them all to 127.0.0.1 for the app's JVM.
 */
final class Config {
    final File dataDir = new File(env("STUB_DATA", "run"));
    final File tlsDir = new File(env("STUB_TLS", "../tls/out"));
    final String tlsPassword = "changeit";
    final String brokerPassword = env("STUB_BROKER_PASSWORD", "");
    final String brokerUser = "server";

    final int httpsPort = Integer.parseInt(env("STUB_HTTPS_PORT", "443"));
    final int controlPort = Integer.parseInt(env("STUB_CONTROL_PORT", "8099"));
    final int managementPort = 15672;
    final int redisPort = 6380;

    final String restBase = "https://api.app.example/v1/";
    final String mediaBase = "https://upload.app.example/";
    final String brokerHost = "test.backend.example";
    final int brokerPort = 5671;
    final String vhost = "messenger";
    final String redisUrl = "redis://test.backend.example:6380/1";
    final String appVersion = "1.0";
    final String defaultCountry = env("STUB_DEFAULT_COUNTRY", "US");

    String pictureUrl(int id) {
        return mediaBase + "pictures/" + id;
    }

    String badgeUrl(String code) {
        return mediaBase + "badges/" + code + ".png";
    }

    private static String env(String name, String def) {
        String v = System.getenv(name);
        return v == null || v.isEmpty() ? def : v;
    }
}
