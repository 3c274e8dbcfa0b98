/*
 * Maps each /v1/ path and method to a lambda that checks the access token where the route needs
 * one and passes the work to Backend, except for the country, picture, theme, word pack and
 * product file lists, which it builds itself from the fixed Catalog. All word packs share one
 * version, Catalog.THEME_VERSION, so a pack is offered only to a client that states a lower
 * version, and a pack file is served only for that version.
 */
package stub;

import static stub.Http.error;
import static stub.Http.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * The REST API under /v1/ (BonerService), and the upload-token URL of the media client
 * (/v1/user/upload/token/get/ on api.media.example).
 *
 * Public (no token needed; a "Bearer null" header is ignored): countries, country/auto, send_sms,
 * create_device, auth/token, system/init, system/license and the word pack files. Every other call needs
 * "Authorization: Bearer <access_token>" and answers 401 without a valid one (the app then gets a token).
 * Paged lists answer {"count": total, "results": [...]} and take limit/offset (or count/skip, or
 * page_size/page); the market and achievement lists are in the Accept-Language language (en, ru).
 */
final class Rest {
    private final Backend b;
    private final Config cfg;
    final Http.Router router = new Http.Router();

    Rest(Backend b) {
        this.b = b;
        this.cfg = b.cfg;
        routes();
    }

    private Backend.Device auth(Http.Req r) {
        Backend.Device d = b.deviceByAccessToken(r.header("Authorization"));
        if (d == null) throw error(401, "a valid access token is needed");
        r.device = d;
        return d;
    }

    private Backend.Profile me(Http.Req r) {
        return auth(r).profile;
    }

    private static final String V = "/v1/";

    private void routes() {
        Http.Router x = router;

        // ---- system, sign-up, tokens (public)
        x.add("GET", V + "system/country/?", r -> countries(r));
        x.add("GET", V + "system/country/auto/?", r -> {
            String a2 = r.query.get("alpha2");
            String lang = r.header("Accept-Language");
            if (a2 == null && lang != null && lang.matches("(?s)[a-zA-Z]{2,3}[-_]([a-zA-Z]{2})\\b.*")) {
                a2 = lang.replaceFirst("(?s)[a-zA-Z]{2,3}[-_]([a-zA-Z]{2})\\b.*", "$1");
            }
            Catalog.Country c = a2 == null ? null : Catalog.COUNTRIES.get(a2.toUpperCase());
            if (c == null) c = Catalog.COUNTRIES.get(cfg.defaultCountry);
            return countryJson(c, r.language());
        });
        x.add("POST", V + "auth/send_sms/?", r -> b.requestSms(r.json()));
        x.add("POST", V + "user/create_device/?", r -> b.createDevice(r.json()));
        x.add("POST", V + "auth/token/?", r -> b.token(r.fields()));
        x.add("GET", V + "system/init/([^/]+)/?", r -> b.settingsJson());
        x.add("GET", V + "system/license/?", r -> obj("text", Catalog.license(r.language())));
        x.add("GET", V + "word/package/([^/]+)/(\\d+)/?", r -> wordPackage(r.group(1), Integer.parseInt(r.group(2))));

        // ---- the media client's upload token: a JSON string
        x.add("GET", V + "user/upload/token/get/?", r -> new com.google.gson.JsonPrimitive(b.uploadToken(auth(r))));

        // ---- profile, push
        x.add("GET", V + "user/profile/search/?", r -> b.searchByPhone(me(r), r.query.get("phone")));
        x.add("GET", V + "user/profile/([^/]+)/?", r -> b.getProfile(me(r), r.group(1)));
        x.add("PATCH", V + "user/profile/([^/]+)/?", r -> b.updateProfile(me(r), r.group(1), r.fields()));
        x.add("POST", V + "user/profile/?", r -> b.searchByPhone(me(r), r.fields().get("phone")));
        x.add("POST", V + "push/device/?", r -> {
            b.pushToken(auth(r), r.json());
            return new JsonObject();
        });

        // ---- contacts
        x.add("POST", V + "contact/import_contacts/?", r -> b.importContacts(me(r), r.json()));
        x.add("POST", V + "contact/delete_contacts/?", r -> b.deleteContacts(me(r), r.json()));
        x.add("GET", V + "contact/get_contacts_hash/?", r -> b.contactsHash(me(r)));
        x.add("GET", V + "contact/get_contacts/?", r -> b.contacts(me(r), r.paging(50)));

        // ---- chats and messages
        x.add("POST", V + "chat/create_chat/?", r -> b.createChat(me(r), r.json()));
        x.add("GET", V + "chat/get_chats/?", r -> b.getChats(me(r), r.paging(50)));
        x.add("GET", V + "chat/get_chat/([^/]+)/?", r -> b.getChat(me(r), r.group(1)));
        x.add("DELETE", V + "chat/exit_chat/([^/]+)/?", r -> b.exitChat(me(r), r.group(1), r.device));
        x.add("PATCH", V + "chat/edit_chat/([^/]+)/?", r -> {
            Map<String, String> f = r.fields();
            return b.editChat(me(r), r.group(1), f.get("avatar"), f.containsKey("chatName") ? f.get("chatName") : f.get("name"));
        });
        x.add("POST", V + "chat/ban/?", r -> b.ban(me(r), r.json()));
        x.add("GET", V + "chat/([^/]+)/get_messages/?", r -> b.getMessages(me(r), r.group(1), r.query, r.paging(50)));
        x.add("POST", V + "chat/([^/]+)/get_message_id/?", r -> b.getParticularMessages(me(r), r.group(1), r.json()));
        x.add("POST", V + "chat/([^/]+)/delete_message_id/?", r -> b.deleteMessages(me(r), r.group(1), r.json(), r.device));
        x.add("GET", V + "chat/([^/]+)/get_participants/?", r -> b.participants(me(r), r.group(1), r.paging(50)));
        x.add("POST", V + "chat/([^/]+)/add_participant/?", r -> b.addParticipant(me(r), r.group(1), r.json()));
        x.add("POST", V + "chat/([^/]+)/delete_participant/?", r -> b.deleteParticipant(me(r), r.group(1), r.json()));
        x.add("POST", V + "chat/([^/]+)/edit_avatar/?", r -> {
            b.editChat(me(r), r.group(1), Http.str(r.json(), "avatar"), null);
            return new JsonObject();
        });
        x.add("POST", V + "chat/([^/]+)/edit_name/?", r -> {
            b.editChat(me(r), r.group(1), null, Http.str(r.json(), "name"));
            return new JsonObject();
        });
        x.add("POST", V + "chat/([^/]+)/settings/?", r -> b.chatSettings(me(r), r.group(1), r.json()));

        // ---- words and pictures
        x.add("GET", V + "word/get_picture/?", r -> {
            me(r);
            List<Catalog.Picture> l = List.copyOf(Catalog.PICTURES.values());
            return Http.box(l, r.paging(3000), (p, i) -> obj("id", String.valueOf(p.id), "is_active", true,
                    "theme", String.valueOf(p.product.code), "file", cfg.pictureUrl(p.id)));
        });
        x.add("GET", V + "market/get_item/?", r -> {
            me(r);
            return Http.box(Catalog.THEMES, r.paging(50), (t, i) -> themeJson(t));
        });
        x.add("POST", V + "market/get_package/?", r -> {
            me(r);
            return wordBoxes(r.json(), r.paging(50));
        });

        // ---- market, wallet, achievements
        x.add("GET", V + "market/get_product/?", r -> b.products(me(r), r.language(), r.paging(50)));
        x.add("GET", V + "market/get_product/(\\d+)/?", r -> b.product(me(r), Catalog.productByCode(Integer.parseInt(r.group(1))), r.language()));
        x.add("GET", V + "market/get_product_by_picture/(\\d+)/?", r -> {
            Catalog.Picture p = Catalog.PICTURES.get(Integer.parseInt(r.group(1)));
            return b.product(me(r), p == null ? null : p.product, r.language());
        });
        x.add("GET", V + "market/get_file/?", r -> {
            me(r);
            String code = r.query.containsKey("product_code") ? r.query.get("product_code") : r.query.get("code");
            if (code == null || !code.matches("\\d+")) throw error(400, "product_code is required");
            Catalog.Product p = Catalog.productByCode(Integer.parseInt(code));
            if (p == null) throw error(404, "no such product");
            String lang = r.language();
            return Http.box(p.pictures, r.paging(50), (pic, i) -> obj("code", pic.id, "name", pic.name(lang)));
        });
        x.add("POST", V + "market/buy_product/([^/]+)/buy/?", r -> b.buy(me(r), r.group(1), r.json(), r.language()));
        x.add("PATCH", V + "market/edit_order/([^/]+)/?", r -> b.editOrder(me(r), r.group(1), r.json()));
        x.add("GET", V + "market/get_my_product_hash/?", r -> b.myProductHash(me(r)));
        x.add("GET", V + "market/get_my_product/?", r -> b.myProducts(me(r), r.language(), r.paging(50)));
        x.add("GET", V + "wallet/transaction/?", r -> b.transactions(me(r), r.paging(30)));
        x.add("GET", V + "achievement/?", r -> b.achievements(me(r), r.language(), r.paging(30)));
    }

    private JsonObject countryJson(Catalog.Country c, String lang) {
        return obj("id", c.id, "name", c.name(lang), "phone_code", c.phoneCode, "alpha2", c.alpha2);
    }

    /** CountryHolder: count, next and previous page URLs (or null), results. */
    private JsonObject countries(Http.Req r) {
        int[] p = r.paging(300);
        String lang = r.language();
        List<Catalog.Country> all = Catalog.countries(lang);
        JsonObject o = Http.box(all, p, (c, i) -> countryJson(c, lang));
        String page = cfg.restBase + "system/country/?limit=" + p[0] + "&offset=";
        o.addProperty("next", p[0] > 0 && p[1] + p[0] < all.size() ? page + (p[1] + p[0]) : null);
        o.addProperty("previous", p[1] > 0 ? page + Math.max(0, p[1] - p[0]) : null);
        return o;
    }

    private JsonObject themeJson(Catalog.Theme t) {
        String[] l = Catalog.language(t.lang);
        return obj("id", t.id, "is_active", true, "name", t.product.name(t.lang), "version", Catalog.THEME_VERSION,
                "language", obj("id", l[0], "is_active", true, "name", l[2], "code", l[1]));
    }

    /** The word packs newer than the versions asked for: {"items": [{"id": theme id, "version": n}]}. */
    private JsonObject wordBoxes(JsonObject body, int[] paging) {
        List<JsonObject> boxes = new java.util.ArrayList<>();
        com.google.gson.JsonElement items = body.get("items");
        if (items != null && items.isJsonArray()) {
            for (com.google.gson.JsonElement e : items.getAsJsonArray()) {
                JsonObject it = e.getAsJsonObject();
                Catalog.Theme t = Catalog.theme(String.valueOf(Http.str(it, "id")));
                long have = it.has("version") && !it.get("version").isJsonNull() ? it.get("version").getAsLong() : 0;
                if (t == null || have >= Catalog.THEME_VERSION) continue;
                boxes.add(obj("id", t.id + "-v" + Catalog.THEME_VERSION, "is_active", true, "version", Catalog.THEME_VERSION,
                        "item_id", t.id, "file", cfg.restBase + "word/package/" + t.id + "/" + Catalog.THEME_VERSION + "/",
                        "language_code", t.lang));
            }
        }
        return Http.box(boxes, paging, (o, i) -> o);
    }

    /** A word pack file: [{"w": word, "p": [{"a": active, "u": picture id}]}]. */
    private JsonArray wordPackage(String themeId, int version) {
        Catalog.Theme t = Catalog.theme(themeId);
        if (t == null || version != Catalog.THEME_VERSION) throw error(404, "no such word pack");
        JsonArray a = new JsonArray();
        t.words().forEach((w, pics) -> {
            JsonArray p = new JsonArray();
            for (Catalog.Picture pic : pics) p.add(obj("a", true, "u", pic.id));
            a.add(obj("w", w, "p", p));
        });
        return a;
    }
}
