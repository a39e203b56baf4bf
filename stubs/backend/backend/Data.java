// Backend stand-in: the in-memory state (catalog from seed.json; users, carts, orders, posts… made by requests).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.GSON;
import static backend.BackendServer.obj;

/** All state; every access happens while holding this object's lock (BackendServer takes it per request). */
class Data {

    /** orderCode values the app's order rows know. */
    static final int ORDER_UNPAID = 3, ORDER_PAID = 9, ORDER_SHIPPED = 11, ORDER_DONE = 2, ORDER_CANCELLED = 5;

    static class Sms {
        String code;
        long expires;
    }

    static class History {
        int classId, videoId;
        long duration, updated;
    }

    static class CartItem {
        int id, productId, inventoryId, number;
        String attributeValue, attributeDescribe;
    }

    static class Address {
        int id, status;
        String realname, phone, netherlands, address;
    }

    static class Cert {
        int id, status;
        String storeName;
        final Map<String, String> images = new HashMap<>();
    }

    static class Account {
        int id, superiorId;
        String code, uuid, phone, passwordHash, nickname, avatar, gender, wechat, alipay;
        double balance, brokerage;
        long memberEnd, studySeconds, created;
        final LinkedHashMap<Integer, History> history = new LinkedHashMap<>();
        final LinkedHashSet<Integer> collected = new LinkedHashSet<>(), bought = new LinkedHashSet<>();
        final List<CartItem> cart = new ArrayList<>();
        final List<Address> addresses = new ArrayList<>();
        Cert cert;
    }

    static class Comment {
        int id, shareId, userId;
        String content;
        long created;
    }

    static class Share {
        int id, userId, classId, browse;
        String content;
        long created;
        final Set<Integer> praisers = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static class Line {
        int productId, inventoryId, number;
        double markPrice;
        String attributeValue, attributeDescribe;
    }

    static class Order {
        int id, userId, addressId, code;
        String sn, remark, adminRemark;
        boolean useBalance, deleted;
        double balanceUsed;
        long created, updated;
        final List<Line> lines = new ArrayList<>();

        double amount() {
            double s = 0;
            for (Line l : lines) s += l.markPrice * l.number;
            return s;
        }
    }

    static class Payment {
        String tradeNo, kind, payType, target;
        int userId;
        double amount;
        boolean paid;
        long created;
    }

    static class Withdraw {
        int id, userId, status;
        double amount;
        String provider;
        long created;
    }

    static class BrokerageLog {
        int id, userId, fromUserId, refId;
        String type;
        double money, before;
        long created;
    }

    final String base;
    final SecureRandom random = new SecureRandom();
    private final Map<String, Integer> seq = new HashMap<>();

    // catalog (seed)
    final JsonArray categories, blocks, courseBanners, memberProfiles, storeBanners, popularize, brands, versions;
    final LinkedHashMap<Integer, JsonObject> courses = new LinkedHashMap<>(), products = new LinkedHashMap<>();
    final Map<Integer, JsonObject> videos = new HashMap<>();
    final List<JsonObject> hotSearches = new ArrayList<>();

    // made by requests
    final Map<String, Sms> sms = new HashMap<>();
    final LinkedHashMap<Integer, Account> users = new LinkedHashMap<>();
    final Map<String, Account> byCode = new HashMap<>();
    final LinkedHashMap<Integer, Share> shares = new LinkedHashMap<>();
    final LinkedHashMap<String, Order> orders = new LinkedHashMap<>();
    final LinkedHashMap<String, Payment> payments = new LinkedHashMap<>();
    final List<Withdraw> withdraws = new ArrayList<>();
    final List<BrokerageLog> brokerageLogs = new ArrayList<>();
    final Map<String, BackendServer.Upload> uploads = new HashMap<>();

    Data(String base, String mediaBase, JsonObject rawSeed) {
        this.base = base;
        JsonObject seed = new JsonParser().parse(GSON.toJson(rawSeed).replace("{base}", base)).getAsJsonObject();
        categories = arr(seed, "categories");
        blocks = arr(seed, "blocks");
        courseBanners = arr(seed, "courseBanners");
        memberProfiles = arr(seed, "memberProfiles");
        storeBanners = arr(seed, "storeBanners");
        popularize = arr(seed, "popularize");
        brands = arr(seed, "brands");
        versions = arr(seed, "versions");
        for (JsonElement e : arr(seed, "courses")) {
            JsonObject c = e.getAsJsonObject();
            courses.put(c.get("id").getAsInt(), c);
            for (JsonElement ve : c.getAsJsonArray("videos")) {
                JsonObject v = ve.getAsJsonObject();
                int id = v.get("id").getAsInt();
                String stem = mediaBase + "files/video/" + id + "/";
                putIfAbsent(v, "lowDefinition", stem + "ld.mp4");
                putIfAbsent(v, "standardDefinition", stem + "sd.mp4");
                putIfAbsent(v, "highDefinition", stem + "hd.mp4");
                putIfAbsent(v, "videoAudiourl", base + "files/audio/" + id + ".mp3");
                if (!v.has("videoBrowse")) v.addProperty("videoBrowse", 0);
                if (!v.has("videoState")) v.addProperty("videoState", 0);
                videos.put(id, v);
            }
        }
        for (JsonElement e : arr(seed, "products")) {
            JsonObject p = e.getAsJsonObject();
            products.put(p.get("id").getAsInt(), p);
            Map<String, JsonObject> values = new HashMap<>();
            for (JsonElement a : p.getAsJsonArray("attributes"))
                for (JsonElement v : a.getAsJsonObject().getAsJsonArray("attributeValues"))
                    values.put(v.getAsJsonObject().get("id").getAsString(), v.getAsJsonObject());
            // each inventory names its attribute values by id in valueKey ("12_5"); the app reads them back
            for (JsonElement ie : p.getAsJsonArray("inventories")) {
                JsonObject inv = ie.getAsJsonObject();
                JsonArray per = new JsonArray();
                for (String id : inv.get("valueKey").getAsString().split("_")) {
                    JsonArray one = new JsonArray();
                    if (values.containsKey(id)) one.add(values.get(id));
                    per.add(obj("attributeValues", one));
                }
                inv.add("inventoriesAttributeValues", per);
            }
        }
        for (JsonElement e : arr(seed, "hotSearches")) hotSearches.add(e.getAsJsonObject());
    }

    private static JsonArray arr(JsonObject o, String name) {
        return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static void putIfAbsent(JsonObject o, String k, String v) {
        if (!o.has(k)) o.addProperty(k, v);
    }

    int next(String kind) {
        Integer n = seq.get(kind);
        n = n == null ? 1 : n + 1;
        seq.put(kind, n);
        return n;
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String sha256(String s) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : h) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Account byPhone(String phone) {
        if (phone == null) return null;
        for (Account a : users.values()) if (phone.equals(a.phone)) return a;
        return null;
    }

    Account newAccount() {
        Account a = new Account();
        a.id = next("user");
        a.code = token(16);
        a.uuid = token(8);
        a.created = System.currentTimeMillis();
        users.put(a.id, a);
        byCode.put(a.code, a);
        return a;
    }

    JsonObject course(int id) {
        JsonObject c = courses.get(id);
        if (c == null) throw new BackendServer.Fail(BackendServer.FAIL, "课程不存在");
        return c;
    }

    JsonObject product(int id) {
        JsonObject p = products.get(id);
        if (p == null) throw new BackendServer.Fail(BackendServer.FAIL, "商品不存在");
        return p;
    }

    JsonObject inventory(JsonObject product, int inventoryId) {
        for (JsonElement e : product.getAsJsonArray("inventories"))
            if (e.getAsJsonObject().get("id").getAsInt() == inventoryId) return e.getAsJsonObject();
        throw new BackendServer.Fail(BackendServer.FAIL, "商品规格不存在");
    }
}
