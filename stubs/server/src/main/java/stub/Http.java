/*
 * Wraps JDK HttpServer exchanges: Req reads the method, port-less host, path, decoded query and
 * whole body up front, then parses JSON, form or multipart bodies on demand, caching the multipart
 * parts. Router tries routes in the order added, and the first whose pattern matches the whole
 * path and whose method matches gets the Req with its Matcher set. A path that matched only under
 * other methods gives a 405 HttpError, and no match gives null. send writes a Resp, leaving out
 * the body for HEAD, and the JSON helpers build objects from key/value pairs, slice paged lists
 * and write dates as UTC ISO-8601 with milliseconds.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP plumbing over the JDK's HttpServer: a request with its query, headers and body (JSON, form or
 * multipart), a router from (method, path pattern) to handlers, JSON answers, errors as HTTP statuses,
 * and the JSON/date helpers the rest of the server uses.
 */
final class Http {
    private Http() {}

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Thrown by a handler: answered as this status with {"error": message}. */
    static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static HttpError error(int status, String message) {
        return new HttpError(status, message);
    }

    /** One part of a multipart body. */
    static final class Part {
        String name, filename, contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static final class Req {
        final HttpExchange ex;
        final String method, host, path;
        final Map<String, String> query;
        final byte[] body;
        Matcher match;
        Backend.Device device;
        private List<Part> parts;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
            path = ex.getRequestURI().getPath();
            query = decodeForm(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String group(int i) {
            return match.group(i);
        }

        String contentType() {
            String t = header("Content-Type");
            return t == null ? "" : t.toLowerCase();
        }

        JsonObject json() {
            if (body.length == 0) return new JsonObject();
            try {
                JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (!e.isJsonObject()) throw error(400, "a JSON object is expected");
                return e.getAsJsonObject();
            } catch (com.google.gson.JsonParseException e) {
                throw error(400, "bad JSON: " + e.getMessage());
            }
        }

        List<Part> parts() {
            if (parts == null) parts = parseMultipart(header("Content-Type"), body);
            return parts;
        }

        Part part(String name) {
            for (Part p : parts()) if (name.equals(p.name)) return p;
            return null;
        }

        /** The first part that carries a file name (else the part named "file"). */
        Part filePart() {
            for (Part p : parts()) if (p.filename != null) return p;
            return part("file");
        }

        /** The text fields of a multipart, form or JSON body (JSON nulls left out). */
        Map<String, String> fields() {
            Map<String, String> m = new LinkedHashMap<>();
            String ct = contentType();
            if (ct.startsWith("multipart/")) {
                for (Part p : parts()) if (p.filename == null) m.put(p.name, p.text());
            } else if (ct.startsWith("application/x-www-form-urlencoded")) {
                m.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
            } else if (body.length > 0) {
                for (Map.Entry<String, JsonElement> e : json().entrySet()) {
                    if (e.getValue().isJsonNull()) continue;
                    m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
            return m;
        }

        /** Paging: limit/offset, or count/skip, or page_size/page (page from 1). */
        int[] paging(int defaultLimit) {
            int limit = intParam(defaultLimit, "limit", "count", "page_size");
            int offset = intParam(-1, "offset", "skip");
            if (offset < 0) {
                int page = intParam(1, "page");
                offset = Math.max(0, (page - 1) * limit);
            }
            if (limit < 0) throw error(400, "bad limit");
            return new int[]{limit, offset};
        }

        int intParam(int def, String... names) {
            for (String n : names) {
                String v = query.get(n);
                if (v != null && !v.isEmpty()) {
                    try {
                        return Integer.parseInt(v.trim());
                    } catch (NumberFormatException e) {
                        throw error(400, "bad number in " + n);
                    }
                }
            }
            return def;
        }

        /** The language asked for: the lang query parameter or Accept-Language, "en" by default. */
        String language() {
            String l = query.get("lang");
            if (l == null) l = header("Accept-Language");
            if (l == null || l.isBlank()) return "en";
            return l.trim().split("[,;_-]")[0].toLowerCase();
        }
    }

    static final class Resp {
        final int status;
        final byte[] body;
        final String type;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        static Resp json(int status, JsonElement e) {
            return new Resp(status, GSON.toJson(e).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        Resp header(String n, String v) {
            headers.put(n, v);
            return this;
        }
    }

    interface Handler {
        /** Returns a JsonElement (answered 200), a Resp, or throws HttpError. */
        Object handle(Req r) throws Exception;
    }

    /** Routes on method and a regular expression over the path (groups reach the handler through Req.group). */
    static final class Router {
        private final List<Object[]> routes = new ArrayList<>();

        void add(String method, String regex, Handler h) {
            routes.add(new Object[]{method, Pattern.compile(regex), h});
        }

        /** null when no route matches. */
        Object dispatch(Req r) throws Exception {
            boolean pathKnown = false;
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(r.path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route[0].equals(r.method)) continue;
                r.match = m;
                return ((Handler) route[2]).handle(r);
            }
            if (pathKnown) throw error(405, "method not allowed");
            return null;
        }
    }

    static void send(HttpExchange ex, Resp resp) throws IOException {
        if (resp.type != null) ex.getResponseHeaders().set("Content-Type", resp.type);
        resp.headers.forEach((n, v) -> ex.getResponseHeaders().set(n, v));
        boolean noBody = "HEAD".equalsIgnoreCase(ex.getRequestMethod()) || resp.body == null;
        if (noBody) {
            if (resp.body != null) ex.getResponseHeaders().set("Content-Length", String.valueOf(resp.body.length));
            ex.sendResponseHeaders(resp.status, -1);
        } else {
            ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(resp.body);
            }
        }
        ex.close();
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static List<Part> parseMultipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        if (contentType == null) return parts;
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) throw error(400, "multipart body without boundary");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipCrlf(body, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            Part p = new Part();
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int c = line.indexOf(':');
                if (c < 0) continue;
                String name = line.substring(0, c).trim().toLowerCase(), value = line.substring(c + 1).trim();
                if (name.equals("content-disposition")) {
                    p.name = attr(value, "name");
                    p.filename = attr(value, "filename");
                } else if (name.equals("content-type")) {
                    p.contentType = value;
                }
            }
            p.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, end));
            parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static String attr(String header, String name) {
        Matcher m = Pattern.compile("(?:^|;)\\s*" + name + "=\"([^\"]*)\"").matcher(header);
        if (m.find()) return m.group(1);
        m = Pattern.compile("(?:^|;)\\s*" + name + "=([^;]*)").matcher(header);
        return m.find() ? m.group(1).trim() : null;
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') return i + 2;
        return i;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    // ---- JSON helpers

    /** {"k1": v1, "k2": v2, ...}; values: JsonElement, String, Number, Boolean, Date, Collection, or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Date) return new JsonPrimitive(iso((Date) v));
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        throw new IllegalArgumentException("no JSON for " + v.getClass());
    }

    /** A paged list: {"count": total, "results": [the page]}. */
    static <T> JsonObject box(List<T> all, int[] paging, BiFunction<T, Integer, JsonElement> map) {
        JsonArray a = new JsonArray();
        int end = (int) Math.min((long) paging[1] + paging[0], all.size());
        for (int i = paging[1]; i < end; i++) a.add(map.apply(all.get(i), i));
        return obj("count", all.size(), "results", a);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** ISO-8601 in UTC with milliseconds, e.g. 2024-05-01T12:34:56.789Z. */
    static String iso(Date d) {
        return OffsetDateTime.ofInstant(d.toInstant().truncatedTo(ChronoUnit.MILLIS), ZoneOffset.UTC)
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
    }

    /** A date from the client: ISO-8601 (with or without time), or epoch milliseconds. */
    static Date parseDate(String s) {
        if (s == null || s.isBlank()) return null;
        s = s.trim();
        if (s.startsWith("\"") && s.endsWith("\"") && s.length() > 1) s = s.substring(1, s.length() - 1);
        try {
            if (s.matches("-?\\d{9,}")) return new Date(Long.parseLong(s));
            if (s.matches("\\d{4}-\\d{2}-\\d{2}")) return Date.from(LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC).toInstant());
            if (s.endsWith("Z")) return Date.from(Instant.parse(s));
            return Date.from(OffsetDateTime.parse(s).toInstant());
        } catch (RuntimeException e) {
            throw error(400, "bad date: " + s);
        }
    }
}
