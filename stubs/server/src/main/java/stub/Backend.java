package stub;

import static stub.Http.error;
import static stub.Http.obj;
import static stub.Http.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The backend's data, kept in memory, and its rules: accounts (phone, SMS code, devices, tokens),
 * profiles, contacts, chats and messages, the market, the wallet and achievements. REST (Rest), media
 * (Media) and the broker (ChatServer) call in here; every call holds the one lock, and what it publishes
 * to devices goes out in order through the Bus.
 */
final class Backend {

    /** The broker side: device accounts and publishing to a device's queue. */
    interface Bus {
        void createDeviceAccount(String username, String password) throws Exception;

        void publish(String username, String type, JsonElement body, Integer expirationMs);
    }

    static final long TOKEN_SECONDS = 3600;
    static final long REFRESH_REUSE_MILLIS = 30_000;
    static final long SMS_MILLIS = 10 * 60_000;
    static final long ONLINE_MILLIS = 60_000;

    final Config cfg;
    Bus bus;
    private final SecureRandom rnd = new SecureRandom();
    private final AtomicLong seq = new AtomicLong(1000);

    Backend(Config cfg) {
        this.cfg = cfg;
    }

    // =============================================================================== data

    static final class Profile {
        final String id;
        String phone, national, nickname, avatar, thought, gender;
        Date birth, lastLogin;
        int level = 1, balance = 0, messagesSent = 0;
        final List<Earned> achievements = new ArrayList<>();
        final Map<String, String> contacts = new LinkedHashMap<>();   // phone as sent → first name
        final Set<String> banned = new HashSet<>();                  // profile ids
        final Map<String, Boolean> owned = new TreeMap<>();           // product id → visible
        final List<Txn> transactions = new ArrayList<>();
        final List<Device> devices = new ArrayList<>();

        Profile(String id) {
            this.id = id;
        }

        String displayName() {
            return nickname != null && !nickname.isEmpty() ? nickname : phone;
        }
    }

    static final class Device {
        final String username, password;
        final Profile profile;
        String pushToken;
        boolean pushActive;

        Device(String username, String password, Profile profile) {
            this.username = username;
            this.password = password;
            this.profile = profile;
        }
    }

    static final class Earned {
        final String id, code;
        final Date at = new Date();

        Earned(String id, String code) {
            this.id = id;
            this.code = code;
        }
    }

    static final class Txn {
        final String id, title, imgUrl;
        final int value;
        final Date at = new Date();

        Txn(String id, String title, int value, String imgUrl) {
            this.id = id;
            this.title = title;
            this.value = value;
            this.imgUrl = imgUrl;
        }
    }

    private static final class Token {
        final String access, refresh;
        final Device device;
        final long expires;
        long renewed;

        Token(String access, String refresh, Device device, long expires) {
            this.access = access;
            this.refresh = refresh;
            this.device = device;
            this.expires = expires;
        }
    }

    private static final class Sms {
        final String id, phone, national, code;
        final long expires = System.currentTimeMillis() + SMS_MILLIS;
        int tries;
        boolean used;

        Sms(String id, String phone, String national, String code) {
            this.id = id;
            this.phone = phone;
            this.national = national;
            this.code = code;
        }
    }

    static final class Chat {
        final String id, type;   // dialog_chat, group_chat, self_chat
        String name, avatar;
        final Date createdAt = new Date();
        Date updatedAt = new Date();
        final Map<String, Member> members = new LinkedHashMap<>();
        final List<Msg> messages = new ArrayList<>();   // messages.get(i).localId == i + 1
        final Map<String, Msg> byRandomId = new HashMap<>();

        Chat(String id, String type) {
            this.id = id;
            this.type = type;
        }

        boolean isGroup() {
            return type.equals("group_chat");
        }

        Member active(String profileId) {
            Member m = members.get(profileId);
            return m != null && m.active ? m : null;
        }

        Msg byLocalId(long id) {
            return id >= 1 && id <= messages.size() ? messages.get((int) id - 1) : null;
        }
    }

    static final class Member {
        final String profileId;
        String role = "user";
        boolean active = true, mute, pin, spam;
        long lastRead;

        Member(String profileId) {
            this.profileId = profileId;
        }
    }

    static final class Msg {
        final Chat chat;
        final long localId;
        final String randomId, senderId;
        String content, type;
        final Date created = new Date();
        Date updated;
        boolean deleted;
        int status = 1;
        final Set<String> hiddenFor = new HashSet<>();
        final Map<String, Integer> statusBy = new HashMap<>();
        Msg replyTo;
        JsonObject forward;

        Msg(Chat chat, long localId, String randomId, String senderId, String type, String content) {
            this.chat = chat;
            this.localId = localId;
            this.randomId = randomId;
            this.senderId = senderId;
            this.type = type;
            this.content = content;
        }
    }

    private final Map<String, Profile> profiles = new LinkedHashMap<>();
    private final Map<String, Profile> byPhone = new HashMap<>();      // digits → profile
    private final Map<String, Device> devices = new HashMap<>();       // broker user name → device
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, Sms> smsById = new HashMap<>();
    private final Map<String, Profile> uploadTokens = new HashMap<>();
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private final Map<String, Chat> dialogs = new HashMap<>();         // "<id>|<id>" (sorted) → chat
    private final Map<String, Chat> selfChats = new HashMap<>();       // profile id → chat

    // =============================================================================== helpers

    private String nextId() {
        return String.valueOf(seq.incrementAndGet());
    }

    private String secret(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    static String sha256(String s) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : h) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A phone number as written in a phone book matches a profile by its full or national digits. */
    static boolean phoneMatches(String written, Profile p) {
        String d = digits(written);
        if (d.isEmpty()) return false;
        if (d.equals(digits(p.phone))) return true;
        return p.national.length() >= 6 && d.endsWith(p.national) && d.length() <= p.national.length() + 4;
    }

    private List<Profile> profilesByPhone(String written, Profile except) {
        List<Profile> l = new ArrayList<>();
        for (Profile p : profiles.values()) if (p != except && phoneMatches(written, p)) l.add(p);
        return l;
    }

    Profile profile(String id) {
        Profile p = profiles.get(id);
        if (p == null) throw error(404, "no such profile");
        return p;
    }

    private Chat chat(String id) {
        Chat c = chats.get(id);
        if (c == null) throw error(404, "no such chat");
        return c;
    }

    private Chat memberChat(Profile viewer, String chatId) {
        Chat c = chat(chatId);
        if (!c.members.containsKey(viewer.id)) throw error(403, "not a participant of this chat");
        return c;
    }

    private Member activeMember(Chat c, Profile viewer) {
        Member m = c.active(viewer.id);
        if (m == null) throw error(403, "not a participant of this chat");
        return m;
    }

    /** Publishes to every device of the profile but one (the one that sent what caused it). */
    private void toProfile(Profile p, String type, JsonElement body, Device except, Integer expiration) {
        for (Device d : p.devices) if (d != except) bus.publish(d.username, type, body, expiration);
    }

    private void toProfile(Profile p, String type, JsonElement body) {
        toProfile(p, type, body, null, null);
    }

    /** Marks the profile active now; coming back after a minute away tells the users who see it. */
    void touch(Profile p) {
        Date now = new Date();
        boolean wasAway = p.lastLogin == null || now.getTime() - p.lastLogin.getTime() > ONLINE_MILLIS;
        p.lastLogin = now;
        if (wasAway) userEvent(p, 1);
    }

    /** The profiles that see this one: its chat partners and those who have its number in their contacts. */
    private Set<Profile> watchers(Profile p) {
        Set<Profile> s = new LinkedHashSet<>();
        for (Chat c : chats.values()) {
            if (c.active(p.id) == null) continue;
            for (Member m : c.members.values()) if (m.active && !m.profileId.equals(p.id)) s.add(profiles.get(m.profileId));
        }
        for (Profile o : profiles.values()) {
            if (o == p) continue;
            for (String phone : o.contacts.keySet()) if (phoneMatches(phone, p)) s.add(o);
        }
        return s;
    }

    private void userEvent(Profile p, int event) {
        JsonObject e = obj("user_id", p.id, "event", event);
        for (Profile w : watchers(p)) toProfile(w, "system.user.event", e);
    }

    // =============================================================================== JSON views

    JsonObject userJson(Profile p, Profile viewer) {
        JsonObject o = obj("id", p.id, "phone", p.phone, "avatar", p.avatar, "nickname", p.nickname,
                "last_login", p.lastLogin, "thought", p.thought, "gender", p.gender, "birth", p.birth,
                "level", p.level, "achievement_num", p.achievements.size());
        if (p == viewer) o.addProperty("balance", p.balance);   // the wallet is shown to its owner only
        return o;
    }

    JsonObject msgJson(Msg m, Profile viewer, boolean nested) {
        boolean gone = m.deleted || (viewer != null && m.hiddenFor.contains(viewer.id));
        Profile sender = profiles.get(m.senderId);
        return obj("chat_id", m.chat.id, "random_id", m.randomId, "chat_local_id", m.localId,
                "sender_id", m.senderId, "content", gone ? null : m.content, "message_status", m.status,
                "message_type", m.type, "created_at", m.created, "updated_at", m.updated, "is_delete", gone,
                "profile", sender == null ? null : userJson(sender, viewer),
                "reply_to", nested || gone || m.replyTo == null ? null : msgJson(m.replyTo, viewer, true),
                "forward_from", gone ? null : m.forward);
    }

    /** A message status (chat.message.status): the message without content. */
    private JsonObject statusJson(Msg m) {
        return obj("chat_id", m.chat.id, "random_id", m.randomId, "chat_local_id", m.localId,
                "sender_id", m.senderId, "content", null, "message_status", m.status, "message_type", m.type,
                "created_at", m.created, "updated_at", m.updated, "is_delete", m.deleted);
    }

    JsonObject chatJson(Chat c, Profile viewer) {
        Member me = c.members.get(viewer.id);
        String name = c.name, avatar = c.avatar;
        Profile other = dialogPartner(c, viewer);
        if (other != null) {
            name = other.displayName();
            avatar = other.avatar;
        }
        JsonArray participants = new JsonArray();
        int count = 0;
        for (Member m : c.members.values()) {
            if (!m.active) continue;
            count++;
            participants.add(obj("profile", userJson(profiles.get(m.profileId), viewer), "participant_type", m.role));
        }
        Msg last = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
        return obj("id", c.id, "name", name, "avatar", avatar, "chat_type", c.type,
                "participant_type", me == null ? "user" : me.role, "participants", participants, "members", count,
                "is_active", me != null && me.active, "mute", me != null && me.mute, "pin", me != null && me.pin,
                "is_ban", other != null && viewer.banned.contains(other.id), "is_may_spammer", me != null && me.spam,
                "last_chat_local_id", (long) c.messages.size(), "last_message", last == null ? null : msgJson(last, viewer, false),
                "created_at", c.createdAt, "updated_at", c.updatedAt);
    }

    private Profile dialogPartner(Chat c, Profile viewer) {
        if (!c.type.equals("dialog_chat")) return null;
        for (String id : c.members.keySet()) if (!id.equals(viewer.id)) return profiles.get(id);
        return null;
    }

    /** chat.update to each member (active, or the ones given) as that member sees the chat. */
    private void chatUpdate(Chat c, Profile... alsoTo) {
        Set<Profile> to = new LinkedHashSet<>();
        for (Member m : c.members.values()) if (m.active) to.add(profiles.get(m.profileId));
        for (Profile p : alsoTo) to.add(p);
        for (Profile p : to) toProfile(p, "chat.update", chatJson(c, p));
    }

    /** The app's settings (system/init and sign-up): the current app version, Redis, the broker, the time. */
    JsonObject settingsJson() {
        return obj("id", cfg.vhost, "version", cfg.appVersion, "word_cache", cfg.redisUrl, "server_time", new Date(),
                "socket", List.of(obj("url", cfg.brokerHost, "port", cfg.brokerPort, "virtual_host", cfg.vhost)));
    }

    JsonObject productJson(Catalog.Product p, Profile viewer, String lang) {
        Boolean visible = viewer == null ? null : viewer.owned.get(p.id);
        return obj("id", p.id, "is_active", true, "code", p.code, "name", p.name(lang),
                "preview_file", cfg.pictureUrl(p.pictures.get(0).id), "count_item", p.pictures.size(),
                "price", p.price, "age_limit", p.ageLimit, "category_code", "theme", "is_sale", true,
                "is_visible", visible, "is_buy", visible != null);
    }

    // =============================================================================== accounts

    synchronized JsonObject requestSms(JsonObject body) {
        String phone = str(body, "phone");
        if (phone == null || digits(phone).isEmpty()) throw error(400, "phone is required");
        String full, national;
        if (phone.trim().startsWith("+")) {
            full = digits(phone);
            national = full;
            for (Catalog.Country c : Catalog.COUNTRIES.values()) {
                String code = digits(c.phoneCode);
                if (full.startsWith(code) && full.length() - code.length() < national.length()) national = full.substring(code.length());
            }
        } else {
            Catalog.Country c = str(body, "country_id") == null ? null : Catalog.countryById(str(body, "country_id"));
            if (c == null && str(body, "alpha2") != null) c = Catalog.COUNTRIES.get(str(body, "alpha2").toUpperCase());
            if (c == null) throw error(400, "unknown country (country_id or alpha2)");
            national = digits(phone).replaceFirst("^0", "");
            full = digits(c.phoneCode) + national;
        }
        if (full.length() < 7 || full.length() > 15) throw error(400, "bad phone number");
        Sms sms = new Sms(UUID.randomUUID().toString(), "+" + full, national, String.format("%04d", rnd.nextInt(10000)));
        smsById.put(sms.id, sms);
        Log.sms(sms.id, sms.phone, sms.code);
        return obj("id", sms.id);
    }

    synchronized JsonObject createDevice(JsonObject body) throws Exception {
        Sms sms = smsById.get(String.valueOf(str(body, "id")));
        if (sms == null || sms.used || sms.expires < System.currentTimeMillis()) throw error(400, "unknown or expired sms id");
        if (!sms.code.equals(str(body, "code"))) {
            if (++sms.tries >= 5) sms.used = true;
            throw error(400, "wrong code");
        }
        sms.used = true;
        Profile p = byPhone.get(digits(sms.phone));
        if (p == null) {
            p = new Profile(nextId());
            p.phone = sms.phone;
            p.national = sms.national;
            profiles.put(p.id, p);
            byPhone.put(digits(p.phone), p);
        }
        Device d = new Device("u" + secret(6), secret(16), p);
        bus.createDeviceAccount(d.username, d.password);
        devices.put(d.username, d);
        p.devices.add(d);
        Log.info("account: profile " + p.id + " " + p.phone + " device " + d.username);
        return obj("username", d.username, "password", d.password, "init", settingsJson(),
                "profile", userJson(p, p));
    }

    /** OAuth-style token endpoint: grant_type password (device user name and password) or refresh_token. */
    synchronized JsonObject token(Map<String, String> form) {
        Device d;
        String grant = String.valueOf(form.get("grant_type"));
        if (grant.equals("password")) {
            d = devices.get(String.valueOf(form.get("username")));
            if (d == null || !d.password.equals(form.get("password"))) throw error(401, "invalid_grant");
        } else if (grant.equals("refresh_token")) {
            Token old = refreshTokens.get(String.valueOf(form.get("refresh_token")));
            long now = System.currentTimeMillis();
            // a refresh token renews for 30 s from its first use (requests that met one expired access token at once)
            if (old == null || old.renewed != 0 && now - old.renewed > REFRESH_REUSE_MILLIS) throw error(401, "invalid_grant");
            if (old.renewed == 0) old.renewed = now;
            accessTokens.remove(old.access);
            d = old.device;
        } else {
            throw error(400, "unsupported_grant_type");
        }
        Token t = new Token(secret(20), secret(20), d, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        accessTokens.put(t.access, t);
        refreshTokens.put(t.refresh, t);
        touch(d.profile);
        return obj("access_token", t.access, "refresh_token", t.refresh, "expires_in", TOKEN_SECONDS, "token_type", "Bearer");
    }

    /** The device of an access token (Authorization: Bearer ...), or null. */
    synchronized Device deviceByAccessToken(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        Token t = accessTokens.get(authorization.substring(7).trim());
        if (t == null || t.expires < System.currentTimeMillis()) return null;
        touch(t.device.profile);
        return t.device;
    }

    synchronized String uploadToken(Device d) {
        String t = secret(20);
        uploadTokens.put(t, d.profile);
        return t;
    }

    synchronized Profile profileByUploadToken(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        return uploadTokens.get(authorization.substring(7).trim());
    }

    synchronized Device device(String username) {
        return username == null ? null : devices.get(username);
    }

    synchronized void pushToken(Device d, JsonObject body) {
        d.pushActive = !body.has("is_active") || body.get("is_active").getAsBoolean();
        d.pushToken = str(body, "registration_id");
    }

    // =============================================================================== profiles

    synchronized JsonObject getProfile(Profile viewer, String id) {
        return userJson(profile(id), viewer);
    }

    synchronized JsonObject updateProfile(Profile viewer, String id, Map<String, String> f) {
        if (!viewer.id.equals(id)) throw error(403, "only your own profile can be changed");
        String phone = f.get("phone");
        if (phone != null && !digits(phone).equals(digits(viewer.phone))) {
            String d = digits(phone);
            if (d.length() < 7 || d.length() > 15) throw error(400, "bad phone number");
            if (byPhone.containsKey(d)) throw error(409, "phone number already in use");
            byPhone.remove(digits(viewer.phone));
            viewer.national = d.endsWith(viewer.national) ? viewer.national : d;
            viewer.phone = "+" + d;
            byPhone.put(d, viewer);
        }
        boolean nameChanged = false, avatarChanged = false;
        if (f.containsKey("nickname") && !f.get("nickname").equals(viewer.nickname)) {
            viewer.nickname = f.get("nickname");
            nameChanged = true;
        }
        if (f.containsKey("avatar") && !f.get("avatar").equals(viewer.avatar)) {
            viewer.avatar = f.get("avatar").isEmpty() ? null : f.get("avatar");
            avatarChanged = true;
        }
        if (f.containsKey("thought")) viewer.thought = f.get("thought");
        if (f.containsKey("gender")) {
            String g = f.get("gender").replace("\"", "").trim().toLowerCase();
            switch (g) {
                case "man": case "1": viewer.gender = "man"; break;
                case "woman": case "2": viewer.gender = "woman"; break;
                case "other": case "3": viewer.gender = "other"; break;
                default: throw error(400, "gender is man, woman or other");
            }
        }
        if (f.containsKey("birth")) viewer.birth = Http.parseDate(f.get("birth"));
        if (nameChanged) userEvent(viewer, 3);
        if (avatarChanged) userEvent(viewer, 2);
        return userJson(viewer, viewer);
    }

    synchronized JsonArray searchByPhone(Profile viewer, String phone) {
        if (phone == null || digits(phone).isEmpty()) throw error(400, "phone is required");
        JsonArray a = new JsonArray();
        for (Profile p : profilesByPhone(phone, viewer)) a.add(userJson(p, viewer));
        return a;
    }

    // =============================================================================== contacts

    synchronized JsonArray importContacts(Profile viewer, JsonObject body) {
        if (body.has("clear") && body.get("clear").getAsBoolean()) viewer.contacts.clear();
        JsonArray out = new JsonArray();
        for (JsonElement e : array(body, "contacts")) {
            JsonObject c = e.getAsJsonObject();
            String phone = str(c, "phone"), name = str(c, "first_name");
            if (phone == null) continue;
            viewer.contacts.put(phone, name == null ? "" : name);
            out.add(obj("phone", phone, "first_name", name, "imported", !profilesByPhone(phone, viewer).isEmpty()));
        }
        return out;
    }

    synchronized JsonObject deleteContacts(Profile viewer, JsonObject body) {
        if (body.has("clear") && body.get("clear").getAsBoolean()) viewer.contacts.clear();
        for (JsonElement e : array(body, "contacts")) {
            String d = digits(str(e.getAsJsonObject(), "phone"));
            viewer.contacts.keySet().removeIf(k -> digits(k).equals(d));
        }
        return new JsonObject();
    }

    /** sha256 (hex, lower case) over the contacts sorted by phone, each as phone + first_name; null when none. */
    synchronized JsonObject contactsHash(Profile viewer) {
        if (viewer.contacts.isEmpty()) return obj("hash", null);
        StringBuilder s = new StringBuilder();
        new TreeMap<>(viewer.contacts).forEach((phone, name) -> s.append(phone).append(name));
        return obj("hash", sha256(s.toString()));
    }

    /** The app's users among the viewer's contacts. */
    synchronized JsonObject contacts(Profile viewer, int[] paging) {
        Set<Profile> found = new LinkedHashSet<>();
        for (String phone : viewer.contacts.keySet()) found.addAll(profilesByPhone(phone, viewer));
        return Http.box(new ArrayList<>(found), paging, (p, i) -> userJson(p, viewer));
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    // =============================================================================== chats

    synchronized JsonObject createChat(Profile viewer, JsonObject body) {
        String type = String.valueOf(str(body, "chat_type"));
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : array(body, "chat_participant")) {
            String id = e.getAsString();
            profile(id);
            if (!id.equals(viewer.id)) ids.add(id);
        }
        Chat c;
        switch (type) {
            case "dialog_chat": {
                if (ids.size() != 1) throw error(400, "a dialog has exactly one other participant");
                String other = ids.iterator().next();
                String key = viewer.id.compareTo(other) < 0 ? viewer.id + "|" + other : other + "|" + viewer.id;
                c = dialogs.get(key);
                if (c == null) {
                    c = newChat(type, null, null, viewer.id, other);
                    // the other sees a spam banner when the opener is not among his contacts
                    c.members.get(other).spam = profiles.get(other).contacts.keySet().stream().noneMatch(ph -> phoneMatches(ph, viewer));
                    dialogs.put(key, c);
                    chatUpdate(c);
                } else if (!c.members.get(viewer.id).active) {
                    c.members.get(viewer.id).active = true;
                    chatUpdate(c);
                }
                break;
            }
            case "self_chat": {
                c = selfChats.get(viewer.id);
                if (c == null) {
                    c = newChat(type, null, null, viewer.id);
                    selfChats.put(viewer.id, c);
                } else {
                    c.members.get(viewer.id).active = true;
                }
                chatUpdate(c);
                break;
            }
            case "group_chat": {
                String name = str(body, "name");
                if (name == null || name.isBlank()) throw error(400, "a group needs a name");
                List<String> all = new ArrayList<>();
                all.add(viewer.id);
                all.addAll(ids);
                c = newChat(type, name, str(body, "avatar"), all.toArray(new String[0]));
                c.members.get(viewer.id).role = "admin";
                chatUpdate(c);
                systemMessage(c, viewer, 1, null);
                award(viewer, "group_founder");
                break;
            }
            default:
                throw error(400, "chat_type is dialog_chat, group_chat or self_chat");
        }
        return chatJson(c, viewer);
    }

    private Chat newChat(String type, String name, String avatar, String... memberIds) {
        Chat c = new Chat(nextId(), type);
        c.name = name;
        c.avatar = avatar;
        for (String id : memberIds) c.members.put(id, new Member(id));
        chats.put(c.id, c);
        return c;
    }

    synchronized JsonObject getChat(Profile viewer, String id) {
        return chatJson(memberChat(viewer, id), viewer);
    }

    /** The viewer's chats (those he is an active participant of), latest activity first. */
    synchronized JsonObject getChats(Profile viewer, int[] paging) {
        List<Chat> l = new ArrayList<>();
        for (Chat c : chats.values()) if (c.active(viewer.id) != null) l.add(c);
        l.sort(Comparator.comparing((Chat c) -> c.updatedAt).reversed());
        return Http.box(l, paging, (c, i) -> chatJson(c, viewer));
    }

    synchronized JsonObject participants(Profile viewer, String chatId, int[] paging) {
        Chat c = memberChat(viewer, chatId);
        List<Member> l = new ArrayList<>();
        for (Member m : c.members.values()) if (m.active) l.add(m);
        return Http.box(l, paging, (m, i) -> obj("profile", userJson(profiles.get(m.profileId), viewer), "participant_type", m.role));
    }

    synchronized JsonObject addParticipant(Profile viewer, String chatId, JsonObject body) {
        Chat c = chat(chatId);
        if (!c.isGroup()) throw error(400, "participants are added to groups only");
        if (!activeMember(c, viewer).role.equals("admin")) throw error(403, "only an admin adds participants");
        Profile p = profile(String.valueOf(str(body, "profile_id")));
        String role = "admin".equals(str(body, "participant_type")) ? "admin" : "user";
        Member m = c.members.get(p.id);
        boolean joined = m == null || !m.active;
        if (m == null) c.members.put(p.id, m = new Member(p.id));
        m.active = true;
        m.role = role;
        c.updatedAt = new Date();
        chatUpdate(c);
        if (joined) systemMessage(c, viewer, 2, p);
        return new JsonObject();
    }

    synchronized JsonObject deleteParticipant(Profile viewer, String chatId, JsonObject body) {
        Chat c = chat(chatId);
        if (!c.isGroup()) throw error(400, "participants are removed from groups only");
        Member me = activeMember(c, viewer);
        Profile p = profile(String.valueOf(str(body, "profile_id")));
        if (p != viewer && !me.role.equals("admin")) throw error(403, "only an admin removes participants");
        if (c.active(p.id) == null) throw error(404, "not a participant of this chat");
        leave(c, p, p == viewer ? 4 : 3, viewer, null);
        return new JsonObject();
    }

    synchronized JsonObject exitChat(Profile viewer, String chatId, Device from) {
        Chat c = chat(chatId);
        activeMember(c, viewer);
        if (c.isGroup()) {
            leave(c, viewer, 4, viewer, from);
        } else {
            c.members.get(viewer.id).active = false;
            toProfile(viewer, "chat.update", chatJson(c, viewer));
        }
        return new JsonObject();
    }

    /** A group member leaves (event 4) or is removed (event 3); an admin-less group gets a new admin. */
    private void leave(Chat c, Profile who, int event, Profile actor, Device from) {
        systemMessage(c, actor, event, who, from);
        Member m = c.members.get(who.id);
        m.active = false;
        if (m.role.equals("admin")) {
            m.role = "user";
            boolean admin = false;
            for (Member o : c.members.values()) admin |= o.active && o.role.equals("admin");
            if (!admin) for (Member o : c.members.values()) if (o.active) { o.role = "admin"; break; }
        }
        c.updatedAt = new Date();
        chatUpdate(c, who);
    }

    /** Group name and avatar: changed by any participant, each change told by a system message (5 name, 6 avatar). */
    synchronized JsonObject editChat(Profile viewer, String chatId, String avatar, String name) {
        Chat c = chat(chatId);
        if (!c.isGroup()) throw error(400, "only a group's name and avatar can be changed");
        activeMember(c, viewer);
        boolean nameChanged = name != null && !name.isBlank() && !name.equals(c.name);
        boolean avatarChanged = avatar != null && !avatar.equals(c.avatar);
        if (nameChanged) c.name = name;
        if (avatarChanged) c.avatar = avatar.isEmpty() ? null : avatar;
        if (nameChanged || avatarChanged) {
            c.updatedAt = new Date();
            chatUpdate(c);
            if (nameChanged) systemMessage(c, viewer, 5, null);
            if (avatarChanged) systemMessage(c, viewer, 6, null);
        }
        return chatJson(c, viewer);
    }

    /** The viewer's own settings of a chat: mute, pin, is_may_spammer (absent ones stay). */
    synchronized JsonObject chatSettings(Profile viewer, String chatId, JsonObject body) {
        Chat c = memberChat(viewer, chatId);
        Member m = c.members.get(viewer.id);
        if (has(body, "mute")) m.mute = body.get("mute").getAsBoolean();
        if (has(body, "pin")) m.pin = body.get("pin").getAsBoolean();
        if (has(body, "is_may_spammer")) m.spam = body.get("is_may_spammer").getAsBoolean();
        toProfile(viewer, "chat.update", chatJson(c, viewer));
        return new JsonObject();
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    /** Bans (or lets again) profiles: a banned profile's messages to the viewer's dialog are refused. */
    synchronized JsonObject ban(Profile viewer, JsonObject body) {
        boolean ban = !body.has("is_ban") || body.get("is_ban").getAsBoolean();
        for (JsonElement e : array(body, "profiles")) {
            Profile p = profile(String.valueOf(str(e.getAsJsonObject(), "id")));
            if (ban) viewer.banned.add(p.id); else viewer.banned.remove(p.id);
            String key = viewer.id.compareTo(p.id) < 0 ? viewer.id + "|" + p.id : p.id + "|" + viewer.id;
            Chat c = dialogs.get(key);
            if (c != null) toProfile(viewer, "chat.update", chatJson(c, viewer));
        }
        return new JsonObject();
    }

    // =============================================================================== messages

    /**
     * Messages of a chat in chat_local_id order: after chat_local_id__gt (or start_local_id), or the last
     * ones before chat_local_id__lt (or start_local_id with previous=true); limit/offset page within that.
     */
    synchronized JsonObject getMessages(Profile viewer, String chatId, Map<String, String> q, int[] paging) {
        Chat c = memberChat(viewer, chatId);
        Long gt = num(q.get("chat_local_id__gt")), lt = num(q.get("chat_local_id__lt"));
        Long start = num(q.get("start_local_id"));
        if (start != null) {
            if ("true".equalsIgnoreCase(q.get("previous"))) lt = start; else gt = start;
        }
        List<Msg> l = new ArrayList<>();
        for (Msg m : c.messages) {
            if (gt != null && m.localId <= gt) continue;
            if (lt != null && m.localId >= lt) continue;
            l.add(m);
        }
        if (lt != null && gt == null) {
            // the page nearest to lt: count back from the end
            int end = Math.max(0, l.size() - paging[1]);
            int begin = Math.max(0, end - paging[0]);
            JsonArray a = new JsonArray();
            for (int i = begin; i < end; i++) a.add(msgJson(l.get(i), viewer, false));
            return obj("count", l.size(), "results", a);
        }
        return Http.box(l, paging, (m, i) -> msgJson(m, viewer, false));
    }

    private static Long num(String s) {
        if (s == null || s.isEmpty()) return null;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw error(400, "bad number " + s);
        }
    }

    synchronized JsonArray getParticularMessages(Profile viewer, String chatId, JsonObject body) {
        Chat c = memberChat(viewer, chatId);
        JsonArray a = new JsonArray();
        for (JsonElement e : array(body, "chat_local_ids")) {
            Msg m = c.byLocalId(e.getAsLong());
            if (m != null) a.add(msgJson(m, viewer, false));
        }
        return a;
    }

    /**
     * For everyone: the viewer's own messages only, told to every participant by chat.message.delete.
     * For the viewer only: any message, told to his other devices. error_ids: the ones not deleted.
     */
    synchronized JsonObject deleteMessages(Profile viewer, String chatId, JsonObject body, Device from) {
        Chat c = memberChat(viewer, chatId);
        boolean everyone = body.has("delete_for_everyone") && body.get("delete_for_everyone").getAsBoolean();
        List<Long> done = new ArrayList<>(), errors = new ArrayList<>();
        for (JsonElement e : array(body, "chat_local_ids")) {
            Msg m = c.byLocalId(e.getAsLong());
            if (m == null || (everyone && (!m.senderId.equals(viewer.id) || m.type.equals("system")))) {
                errors.add(e.getAsLong());
                continue;
            }
            if (everyone) m.deleted = true; else m.hiddenFor.add(viewer.id);
            done.add(m.localId);
        }
        if (!done.isEmpty()) {
            JsonObject ev = obj("chat_id", c.id, "chat_local_ids", done);
            if (everyone) {
                for (Member mb : c.members.values()) if (mb.active) toProfile(profiles.get(mb.profileId), "chat.message.delete", ev, from, null);
            } else {
                toProfile(viewer, "chat.message.delete", ev, from, null);
            }
        }
        return obj("error_ids", errors);
    }

    /** A system message (event 1 create, 2 add, 3 remove, 4 exit, 5 name, 6 avatar) from the actor. */
    private void systemMessage(Chat c, Profile actor, int event, Profile about) {
        systemMessage(c, actor, event, about, null);
    }

    /** A system message to the chat's active members' devices but the one (if any) whose request made it. */
    private void systemMessage(Chat c, Profile actor, int event, Profile about, Device from) {
        JsonObject content = obj("chat", obj("id", c.id, "name", c.name, "avatar", c.avatar));
        if (about != null) {
            content.add("profile", obj("id", about.id, "phone", about.phone, "avatar", about.avatar, "nickname", about.nickname));
        }
        Msg m = new Msg(c, c.messages.size() + 1, UUID.randomUUID().toString(), actor.id, "system",
                obj("event", event, "version", 1, "content", content).toString());
        store(m);
        for (Member mb : c.members.values()) if (mb.active) toProfile(profiles.get(mb.profileId), "chat.message", msgJson(m, profiles.get(mb.profileId), false), from, null);
    }

    private void store(Msg m) {
        m.chat.messages.add(m);
        m.chat.byRandomId.put(m.randomId, m);
        m.chat.updatedAt = m.created;
    }

    static final String[] USER_TYPES = {"json", "image", "voice", "video", "document"};

    /** A chat message published by a device (new, or the same random_id again: edit or resend). */
    synchronized void onChatMessage(Device from, JsonObject in) {
        Profile sender = from.profile;
        touch(sender);
        String error = null;
        int code = 400;
        Chat c = chats.get(String.valueOf(str(in, "chat_id")));
        String type = str(in, "message_type"), content = str(in, "content"), randomId = str(in, "random_id");
        if (c == null) {
            error = "no such chat";
            code = 404;
        } else if (!c.members.containsKey(sender.id) || (c.isGroup() && c.active(sender.id) == null)) {
            error = "not a participant of this chat";
            code = 403;
        } else if (randomId == null || randomId.isEmpty()) {
            error = "random_id is required";
        } else if (type == null || !List.of(USER_TYPES).contains(type)) {
            error = "message_type is one of " + String.join(", ", USER_TYPES);
        } else if (content == null || content.isEmpty()) {
            error = "content is required";
        } else {
            Profile partner = dialogPartner(c, sender);
            if (partner != null && partner.banned.contains(sender.id)) {
                error = "you are banned by this user";
                code = 403;
            }
        }
        Msg old = c == null || randomId == null ? null : c.byRandomId.get(randomId);
        if (error == null && old != null && !old.senderId.equals(sender.id)) error = "random_id is taken";
        if (error != null) {
            in.addProperty("chat_local_id", old != null ? old.localId : -1L);
            if (!in.has("sender_id")) in.addProperty("sender_id", sender.id);
            bus.publish(from.username, "chat.messages.send.error", obj("message", in, "error", error, "error_code", code), null);
            return;
        }
        if (old != null) {
            if (!old.deleted && !(content.equals(old.content) && type.equals(old.type))) {
                old.content = content;
                old.type = type;
                old.updated = new Date();
                broadcast(old, from);
            }
            bus.publish(from.username, "chat.message.status", statusJson(old), null);
            return;
        }
        // a dialog partner (or the sender) who had closed the dialog gets it back
        for (Member mb : c.members.values()) {
            if (!mb.active) {
                mb.active = true;
                Profile p = profiles.get(mb.profileId);
                toProfile(p, "chat.update", chatJson(c, p));
            }
        }
        Msg m = new Msg(c, c.messages.size() + 1, randomId, sender.id, type, content);
        m.replyTo = reference(c, in.get("reply_to"));
        m.forward = forwarded(sender, in.get("forward_from"));
        store(m);
        bus.publish(from.username, "chat.message.status", statusJson(m), null);
        broadcast(m, from);
        sender.messagesSent++;
        if (sender.messagesSent == 1) award(sender, "first_message");
        if (sender.messagesSent == 100) award(sender, "chatterbox");
        int level = Math.min(100, 1 + sender.messagesSent / 10);
        if (level != sender.level) {
            sender.level = level;
            toProfile(sender, "achievement", obj("level", level, "new_achievement", null));
        }
    }

    /** chat.message to every active participant's devices but the sending one. */
    private void broadcast(Msg m, Device from) {
        for (Member mb : m.chat.members.values()) {
            if (!mb.active) continue;
            Profile p = profiles.get(mb.profileId);
            toProfile(p, "chat.message", msgJson(m, p, false), from, null);
        }
    }

    /** The replied-to message, by chat_local_id (else random_id) in the same chat. */
    private Msg reference(Chat c, JsonElement e) {
        if (e == null || !e.isJsonObject()) return null;
        JsonObject r = e.getAsJsonObject();
        Msg m = r.has("chat_local_id") && !r.get("chat_local_id").isJsonNull() ? c.byLocalId(r.get("chat_local_id").getAsLong()) : null;
        return m != null ? m : c.byRandomId.get(String.valueOf(str(r, "random_id")));
    }

    /** A forwarded message as stored: the original when the sender can see it, else what the client sent. */
    private JsonObject forwarded(Profile sender, JsonElement e) {
        if (e == null || !e.isJsonObject()) return null;
        JsonObject f = e.getAsJsonObject();
        Chat src = chats.get(String.valueOf(str(f, "chat_id")));
        if (src != null && src.members.containsKey(sender.id)) {
            Msg orig = reference(src, f);
            if (orig != null && !orig.deleted) return msgJson(orig, null, true);
        }
        JsonObject copy = f.deepCopy();
        Profile author = profiles.get(String.valueOf(str(f, "sender_id")));
        if (author != null) copy.add("profile", userJson(author, null));
        return copy;
    }

    /**
     * A status from a device: 2 delivered (this message), 3 read (every message up to this one that the
     * reader had not read). Each message's status is the highest any reader reached; a rise is told to
     * the author's devices.
     */
    synchronized void onStatus(Device from, JsonObject in) {
        Profile reader = from.profile;
        touch(reader);
        Chat c = chats.get(String.valueOf(str(in, "chat_id")));
        if (c == null || !c.members.containsKey(reader.id)) return;
        int status = in.has("message_status") ? in.get("message_status").getAsInt() : 0;
        if (status != 2 && status != 3) return;
        Msg target = reference(c, in);
        if (target == null) return;
        List<Msg> affected = new ArrayList<>();
        if (status == 2) {
            affected.add(target);
        } else {
            for (Msg m : c.messages) if (m.localId <= target.localId) affected.add(m);
            Member mb = c.members.get(reader.id);
            mb.lastRead = Math.max(mb.lastRead, target.localId);
        }
        for (Msg m : affected) {
            if (m.senderId.equals(reader.id) || m.statusBy.getOrDefault(reader.id, 1) >= status) continue;
            m.statusBy.put(reader.id, status);
            if (status > m.status) {
                m.status = status;
                Profile author = profiles.get(m.senderId);
                if (author != null) toProfile(author, "chat.message.status", statusJson(m));
            }
        }
    }

    /** A typing / recording / sending-file event, relayed to the chat's other participants. */
    synchronized void onChatUserEvent(Device from, JsonObject in) {
        Profile p = from.profile;
        touch(p);
        Chat c = chats.get(String.valueOf(str(in, "chat_id")));
        int event = in.has("event") ? in.get("event").getAsInt() : 0;
        if (c == null || c.active(p.id) == null || event < 1 || event > 3) return;
        JsonObject out = obj("event", event, "chat_id", c.id, "user_id", p.id, "user_name", p.displayName());
        for (Member mb : c.members.values()) {
            if (mb.active && !mb.profileId.equals(p.id)) toProfile(profiles.get(mb.profileId), "system.chat_user.event", out, null, 10_000);
        }
    }

    // =============================================================================== market, wallet, achievements

    synchronized JsonObject products(Profile viewer, String lang, int[] paging) {
        return Http.box(Catalog.PRODUCTS, paging, (p, i) -> productJson(p, viewer, lang));
    }

    synchronized JsonObject product(Profile viewer, Catalog.Product p, String lang) {
        if (p == null) throw error(404, "no such product");
        return productJson(p, viewer, lang);
    }

    synchronized JsonObject myProducts(Profile viewer, String lang, int[] paging) {
        List<Catalog.Product> l = new ArrayList<>();
        for (String id : viewer.owned.keySet()) l.add(Catalog.productById(id));
        return Http.box(l, paging, (p, i) -> productJson(p, viewer, lang));
    }

    /** sha256 (hex, lower case) over the owned products sorted by id, each as id + visible (true/false). */
    synchronized JsonObject myProductHash(Profile viewer) {
        StringBuilder s = new StringBuilder();
        viewer.owned.forEach((id, visible) -> s.append(id).append(visible));
        return obj("hash", sha256(s.toString()));
    }

    /** 471 already bought, 473 the price the user saw is not the price, 472 not enough money; else bought. */
    synchronized JsonObject buy(Profile viewer, String productId, JsonObject body, String lang) {
        Catalog.Product p = Catalog.productById(productId);
        if (p == null) throw error(404, "no such product");
        if (viewer.owned.containsKey(p.id)) throw error(471, "already bought");
        if (!has(body, "price") || body.get("price").getAsInt() != p.price) throw error(473, "the price has changed");
        if (viewer.balance < p.price) throw error(472, "not enough money");
        viewer.owned.put(p.id, true);
        if (p.price > 0) {
            int before = viewer.balance;
            viewer.balance -= p.price;
            viewer.transactions.add(new Txn(nextId(), (lang.equals("ru") ? "Покупка: " : "Purchase: ") + p.name(lang),
                    -p.price, cfg.pictureUrl(p.pictures.get(0).id)));
            toProfile(viewer, "wallet.transaction", obj("current_value", before, "new_value", viewer.balance));
        }
        award(viewer, "first_purchase");
        return productJson(p, viewer, lang);
    }

    synchronized JsonObject editOrder(Profile viewer, String productId, JsonObject body) {
        if (!viewer.owned.containsKey(productId)) throw error(404, "not bought");
        if (has(body, "is_visible")) viewer.owned.put(productId, body.get("is_visible").getAsBoolean());
        return new JsonObject();
    }

    /** Test-only (the control port): puts money into a wallet, recorded as a transaction and pushed. */
    synchronized JsonObject credit(Profile p, int amount, String title) {
        int before = p.balance;
        p.balance += amount;
        p.transactions.add(new Txn(nextId(), title, amount, null));
        toProfile(p, "wallet.transaction", obj("current_value", before, "new_value", p.balance));
        Log.info("credit: profile " + p.id + " " + amount + " → balance " + p.balance);
        return userJson(p, p);
    }

    synchronized Profile profileByIdOrPhone(String id, String phone) {
        if (id != null) return profiles.get(id);
        if (phone != null) {
            List<Profile> l = profilesByPhone(phone, null);
            return l.isEmpty() ? null : l.get(0);
        }
        return null;
    }

    synchronized JsonObject transactions(Profile viewer, int[] paging) {
        List<Txn> l = new ArrayList<>(viewer.transactions);
        java.util.Collections.reverse(l);
        return Http.box(l, paging, (t, i) -> obj("id", t.id, "title", t.title, "value", t.value, "img_url", t.imgUrl, "created_at", t.at));
    }

    synchronized JsonObject achievements(Profile viewer, String lang, int[] paging) {
        List<Earned> l = new ArrayList<>(viewer.achievements);
        java.util.Collections.reverse(l);
        return Http.box(l, paging, (a, i) -> {
            String[] def = Catalog.achievement(a.code);
            return obj("id", a.id, "title", lang.equals("ru") ? def[2] : def[1], "img_url", cfg.badgeUrl(a.code), "created_at", a.at);
        });
    }

    private void award(Profile p, String code) {
        for (Earned e : p.achievements) if (e.code.equals(code)) return;
        p.achievements.add(new Earned(nextId(), code));
        toProfile(p, "achievement", obj("level", p.level, "new_achievement", code));
    }
}
