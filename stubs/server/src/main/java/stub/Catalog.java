/*
 * Builds fixed lookup tables in static initialisers and looks them up by id, code or language.
 * Countries come from one space-separated string, each entry split into its first two letters and
 * a dial code and numbered in string order; their names come from the JDK's locale data. product()
 * gives each picture the id code*100 plus its position and files its English and Russian words in
 * WORDS; shared() then adds words naming several pictures, and THEMES pairs each language with
 * each product, so the static blocks must run in that order. Pictures are drawn once per key and
 * size and cached as PNG bytes.
 */
package stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

/**
 * The server's own fixed data: countries (names in the asked language from the JDK's locale data), the
 * terms of use, the languages, the sticker/word market (products, their pictures, the words of each
 * picture in English and Russian, the word themes and packs), the achievements it awards, and the
 * picture files it draws.
 */
final class Catalog {
    private Catalog() {}

    // ---- countries: alpha-2 and international dialling code (one per flag in the app's assets)
    private static final String DIAL =
            "AD376 AE971 AF93 AG1268 AI1264 AL355 AM374 AO244 AQ672 AR54 AS1684 AT43 AU61 AW297 AZ994 BA387 BB1246 "
            + "BD880 BE32 BF226 BG359 BH973 BI257 BJ229 BM1441 BN673 BO591 BR55 BS1242 BT975 BW267 BY375 BZ501 CA1 "
            + "CC61 CD243 CF236 CG242 CH41 CI225 CK682 CL56 CM237 CN86 CO57 CR506 CU53 CV238 CW599 CX61 CY357 CZ420 "
            + "DE49 DJ253 DK45 DM1767 DO1809 DZ213 EC593 EE372 EG20 ER291 ES34 ET251 FI358 FJ679 FK500 FM691 FO298 "
            + "FR33 GA241 GB44 GD1473 GE995 GG44 GH233 GI350 GL299 GM220 GN224 GQ240 GR30 GT502 GU1671 GW245 GY592 "
            + "HK852 HN504 HR385 HT509 HU36 ID62 IE353 IL972 IM44 IN91 IO246 IQ964 IR98 IS354 IT39 JE44 JM1876 JO962 "
            + "JP81 KE254 KG996 KH855 KI686 KM269 KN1869 KP850 KR82 KW965 KY1345 KZ7 LA856 LB961 LC1758 LI423 LK94 "
            + "LR231 LS266 LT370 LU352 LV371 LY218 MA212 MC377 MD373 ME382 MG261 MH692 MK389 ML223 MM95 MN976 MO853 "
            + "MP1670 MR222 MS1664 MT356 MU230 MV960 MW265 MX52 MY60 MZ258 NA264 NE227 NG234 NI505 NL31 NO47 NP977 "
            + "NR674 NU683 NZ64 OM968 PA507 PE51 PF689 PG675 PH63 PK92 PL48 PN64 PR1787 PS970 PT351 PW680 PY595 "
            + "QA974 RO40 RS381 RU7 RW250 SA966 SB677 SC248 SD249 SE46 SG65 SI386 SK421 SL232 SM378 SN221 SO252 "
            + "SR597 SS211 ST239 SV503 SX1721 SY963 SZ268 TC1649 TD235 TG228 TH66 TJ992 TK690 TL670 TM993 TN216 "
            + "TO676 TR90 TT1868 TW886 TZ255 UA380 UG256 US1 UY598 UZ998 VA379 VC1784 VE58 VG1284 VI1340 VN84 "
            + "VU678 WS685 XK383 YE967 ZA27 ZM260 ZW263";

    static final class Country {
        final String id, alpha2, phoneCode;

        Country(String id, String alpha2, String phoneCode) {
            this.id = id;
            this.alpha2 = alpha2;
            this.phoneCode = phoneCode;
        }

        String name(String lang) {
            return new Locale("", alpha2).getDisplayCountry(Locale.forLanguageTag(lang));
        }
    }

    /** By alpha-2; ids number the countries in alpha-2 order. */
    static final Map<String, Country> COUNTRIES = new LinkedHashMap<>();

    static {
        int n = 0;
        for (String s : DIAL.split(" ")) {
            String a2 = s.substring(0, 2);
            COUNTRIES.put(a2, new Country(String.valueOf(++n), a2, "+" + s.substring(2)));
        }
    }

    static Country countryById(String id) {
        for (Country c : COUNTRIES.values()) if (c.id.equals(id)) return c;
        return null;
    }

    /** Every country, sorted by its name in the language. */
    static List<Country> countries(String lang) {
        List<Country> l = new ArrayList<>(COUNTRIES.values());
        Locale loc = Locale.forLanguageTag(lang);
        java.text.Collator coll = java.text.Collator.getInstance(loc);
        l.sort(Comparator.comparing(c -> c.name(lang), coll));
        return l;
    }

    // ---- terms of use (HTML), by language
    static String license(String lang) {
        if (lang.equals("ru")) {
            return "<h3>Условия использования</h3>"
                    + "<p>Устанавливая приложение, вы соглашаетесь с этими условиями.</p>"
                    + "<p>1. Учётная запись привязана к номеру телефона, который вы подтверждаете кодом из SMS.</p>"
                    + "<p>2. Вы отвечаете за сообщения, картинки и файлы, которые отправляете.</p>"
                    + "<p>3. Наборы стикеров покупаются за внутренние монеты; купленный набор остаётся вашим.</p>"
                    + "<p>4. Мы храним ваши сообщения, контакты и файлы только для работы приложения.</p>";
        }
        return "<h3>Terms of use</h3>"
                + "<p>By installing the app you agree to these terms.</p>"
                + "<p>1. An account belongs to the phone number you confirm with the code sent by SMS.</p>"
                + "<p>2. You are responsible for the messages, pictures and files you send.</p>"
                + "<p>3. Sticker packs are bought with in-app coins; a pack you bought stays yours.</p>"
                + "<p>4. We keep your messages, contacts and files only to run the service.</p>";
    }

    // ---- languages
    static final String[][] LANGUAGES = {{"1", "en", "English"}, {"2", "ru", "Русский"}};

    static String[] language(String code) {
        for (String[] l : LANGUAGES) if (l[1].equals(code)) return l;
        return LANGUAGES[0];
    }

    // ---- the market: products (sticker packs), their pictures and the words of each picture
    static final class Product {
        final String id;
        final int code, price, ageLimit;
        final String nameEn, nameRu;
        final List<Picture> pictures = new ArrayList<>();

        Product(String id, int code, String nameEn, String nameRu, int price, int ageLimit) {
            this.id = id;
            this.code = code;
            this.nameEn = nameEn;
            this.nameRu = nameRu;
            this.price = price;
            this.ageLimit = ageLimit;
        }

        String name(String lang) {
            return lang.equals("ru") ? nameRu : nameEn;
        }
    }

    static final class Picture {
        final int id;
        final Product product;
        final String en, ru;

        Picture(int id, Product product, String en, String ru) {
            this.id = id;
            this.product = product;
            this.en = en;
            this.ru = ru;
        }

        String name(String lang) {
            return lang.equals("ru") ? ru : en;
        }
    }

    static final List<Product> PRODUCTS = new ArrayList<>();
    static final Map<Integer, Picture> PICTURES = new LinkedHashMap<>();
    /** language → word → the pictures it names (a picture's own word, plus the shared words below). */
    static final Map<String, Map<String, List<Picture>>> WORDS = new TreeMap<>();

    private static void product(String id, int code, String en, String ru, int price, int age, String words) {
        Product p = new Product(id, code, en, ru, price, age);
        int i = 0;
        for (String pair : words.split(",")) {
            String[] w = pair.split("/");
            Picture pic = new Picture(code * 100 + (++i), p, w[0], w[1]);
            p.pictures.add(pic);
            PICTURES.put(pic.id, pic);
            word("en", w[0], pic);
            word("ru", w[1], pic);
        }
        PRODUCTS.add(p);
    }

    private static void word(String lang, String word, Picture pic) {
        List<Picture> l = WORDS.computeIfAbsent(lang, k -> new TreeMap<>()).computeIfAbsent(word, k -> new ArrayList<>());
        if (!l.contains(pic)) l.add(pic);
    }

    /** A word that names several pictures, e.g. "pet" → cat, dog. */
    private static void shared(String lang, String word, String... pictureWords) {
        for (String pw : pictureWords) {
            for (Picture p : PICTURES.values()) if (p.name(lang).equals(pw)) word(lang, word, p);
        }
    }

    static {
        product("1", 101, "Animals", "Животные", 0, 0,
                "cat/кот,dog/собака,fox/лиса,owl/сова,bear/медведь,fish/рыба,horse/лошадь,bird/птица");
        product("2", 102, "Food", "Еда", 30, 0,
                "apple/яблоко,bread/хлеб,cheese/сыр,pizza/пицца,coffee/кофе,cake/торт,egg/яйцо,milk/молоко");
        product("3", 103, "Travel", "Путешествия", 50, 0,
                "car/машина,train/поезд,plane/самолёт,ship/корабль,bike/велосипед,map/карта,tent/палатка,bus/автобус");
        product("4", 104, "Feelings", "Чувства", 100, 12,
                "happy/радость,sad/грусть,angry/злость,love/любовь,laugh/смех,cry/слёзы,wow/ого,cool/круто");
        shared("en", "pet", "cat", "dog");
        shared("en", "drink", "coffee", "milk");
        shared("en", "breakfast", "bread", "egg", "coffee");
        shared("en", "trip", "car", "train", "plane");
        shared("ru", "питомец", "кот", "собака");
        shared("ru", "напиток", "кофе", "молоко");
        shared("ru", "завтрак", "хлеб", "яйцо", "кофе");
        shared("ru", "поездка", "машина", "поезд", "самолёт");
    }

    static Product productById(String id) {
        for (Product p : PRODUCTS) if (p.id.equals(id)) return p;
        return null;
    }

    static Product productByCode(int code) {
        for (Product p : PRODUCTS) if (p.code == code) return p;
        return null;
    }

    // ---- word themes (market/get_item/): one per product and language; the words of a theme are the
    // words of the product's pictures in that language, in one pack per version
    static final int THEME_VERSION = 1;

    static final class Theme {
        final String id;
        final Product product;
        final String lang;

        Theme(Product product, String lang) {
            this.id = product.code + "-" + lang;
            this.product = product;
            this.lang = lang;
        }

        /** word → the theme's pictures it names */
        Map<String, List<Picture>> words() {
            Map<String, List<Picture>> m = new TreeMap<>();
            WORDS.getOrDefault(lang, Collections.emptyMap()).forEach((w, pics) -> {
                for (Picture p : pics) if (p.product == product) m.computeIfAbsent(w, k -> new ArrayList<>()).add(p);
            });
            return m;
        }
    }

    static final List<Theme> THEMES = new ArrayList<>();

    static {
        for (String[] l : LANGUAGES) for (Product p : PRODUCTS) THEMES.add(new Theme(p, l[1]));
    }

    static Theme theme(String id) {
        for (Theme t : THEMES) if (t.id.equals(id)) return t;
        return null;
    }

    // ---- achievements the server awards: code, English and Russian title
    static final String[][] ACHIEVEMENTS = {
            {"first_message", "First message", "Первое сообщение"},
            {"group_founder", "Group founder", "Основатель группы"},
            {"first_purchase", "First purchase", "Первая покупка"},
            {"chatterbox", "Chatterbox: 100 messages", "Болтун: 100 сообщений"},
    };

    static String[] achievement(String code) {
        for (String[] a : ACHIEVEMENTS) if (a[0].equals(code)) return a;
        return null;
    }

    // ---- pictures: drawn once per id (a disc and a bar in colours taken from the id), PNG
    private static final Map<String, byte[]> PNG = new ConcurrentHashMap<>();

    static byte[] png(String key, int size) {
        return PNG.computeIfAbsent(key + "@" + size, k -> draw(key.hashCode(), size));
    }

    private static byte[] draw(int seed, int size) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        java.util.Random r = new java.util.Random(seed);
        g.setColor(Color.getHSBColor(r.nextFloat(), 0.45f, 0.95f));
        g.fillRoundRect(0, 0, size, size, size / 4, size / 4);
        g.setColor(Color.getHSBColor(r.nextFloat(), 0.7f, 0.7f));
        int d = size / 2 + r.nextInt(size / 4);
        g.fillOval((size - d) / 2, (size - d) / 2, d, d);
        g.setColor(Color.WHITE);
        g.fillRect(size / 4, size / 2 - size / 16, size / 2, size / 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
