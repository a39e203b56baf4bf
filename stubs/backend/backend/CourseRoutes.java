// Backend stand-in: course home, course lists and detail, study records, collections, hot searches, member plans, versions.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer.Fail;
import backend.BackendServer.Ok;
import backend.BackendServer.Req;
import backend.Data.Account;

import static backend.BackendServer.FAIL;
import static backend.BackendServer.array;
import static backend.BackendServer.obj;
import static backend.BackendServer.page;

class CourseRoutes {

    static final String OP = "education-operation/";
    static final String CC = OP + "education/courseClass/";

    private final BackendServer server;
    private final Data data;

    CourseRoutes(BackendServer server) {
        this.server = server;
        this.data = server.data;
        server.routes.put(OP + "course/index", this::home);
        server.routes.put(CC + "findByCate", r -> list(r, "categorieId", r.integer("categorieId", -1), r.str("likeName")));
        server.routes.put(CC + "findByBlock", r -> list(r, "blockId", r.integer("blockId", -1), r.str("likeName")));
        server.routes.put(CC + "findClass", r -> {
            if (r.has("search")) searched(data, 2, r.str("search").trim());
            return list(r, null, 0, r.str("search"));
        });
        server.routes.put(CC + "classInfo", this::classInfo);
        server.routes.put(CC + "payment", this::payment);
        server.routes.put(CC + "record", this::record);
        server.routes.put(OP + "course/certification/updateCertification", this::studyTime);
        server.routes.put(OP + "education/courseClassUsers/list", this::myCourses);
        server.routes.put(OP + "mall/hotSearch/list", this::hotSearch);
        server.routes.put(OP + "course/memberProfile/list", r -> {
            server.optUser(r);
            return data.memberProfiles;
        });
        server.routes.put(OP + "course/member/payment", this::memberPayment);
        server.routes.put(OP + "course/versions/checkVersion", this::checkVersion);
    }

    /** A course as the lists show it: its own fields plus totals of its videos and this user's marks. */
    static JsonObject summary(Data data, JsonObject c, Account a) {
        JsonObject o = new JsonObject();
        long duration = 0, browse = 0;
        int tryable = 0;
        for (Map.Entry<String, JsonElement> e : c.entrySet()) if (!e.getKey().equals("videos")) o.add(e.getKey(), e.getValue());
        for (JsonElement ve : c.getAsJsonArray("videos")) {
            JsonObject v = ve.getAsJsonObject();
            duration += v.has("videoDuration") ? v.get("videoDuration").getAsLong() : 0;
            browse += v.get("videoBrowse").getAsLong();
            if (v.has("isTry") && v.get("isTry").getAsInt() == 1) tryable = 1;
        }
        int id = c.get("id").getAsInt();
        o.addProperty("videosDuration", duration);
        o.addProperty("videosBrowse", browse);
        o.addProperty("is_try", tryable);
        o.addProperty("is_buy", a != null && a.bought.contains(id));
        o.addProperty("is_collect", a != null && a.collected.contains(id));
        return o;
    }

    private List<JsonElement> courses(Account a, String by, int id, String like) {
        List<Integer> ids = new ArrayList<>();
        if ("blockId".equals(by)) {
            JsonObject block = null;
            for (JsonElement b : data.blocks) if (b.getAsJsonObject().get("id").getAsInt() == id) block = b.getAsJsonObject();
            if (block == null) throw new Fail(FAIL, "板块不存在");
            for (JsonElement e : block.getAsJsonArray("classIds")) ids.add(e.getAsInt());
        } else {
            for (JsonObject c : data.courses.values())
                if (by == null || (c.has(by) && c.get(by).getAsInt() == id)) ids.add(c.get("id").getAsInt());
        }
        List<JsonElement> out = new ArrayList<>();
        double[] range = priceRange(like);
        for (int cid : ids) {
            JsonObject c = data.courses.get(cid);
            if (c == null) continue;
            if (range != null) {
                double price = c.has("classPrice") ? c.get("classPrice").getAsDouble() : 0;
                if (price < range[0] || price > range[1]) continue;
            } else if (like != null && !like.trim().isEmpty() && !text(c, "className").contains(like.trim())
                    && !text(c, "classBrief").contains(like.trim())) continue;
            out.add(summary(data, c, a));
        }
        return out;
    }

    /** The list filter's price range "min~max", which the app sends as likeName; null for a plain keyword. */
    static double[] priceRange(String like) {
        if (like == null) return null;
        String[] parts = like.trim().split("~", -1);
        if (parts.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String text(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private Object list(Req r, String by, int id, String like) {
        return page(courses(server.optUser(r), by, id, like), r);
    }

    private Object home(Req r) {
        Account a = server.optUser(r);
        JsonArray blocks = new JsonArray();
        for (JsonElement be : data.blocks) {
            JsonObject b = be.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : b.entrySet()) if (!e.getKey().equals("classIds")) o.add(e.getKey(), e.getValue());
            o.add("courseClass", array(courses(a, "blockId", b.get("id").getAsInt(), null)));
            blocks.add(o);
        }
        List<JsonElement> recommended = new ArrayList<>();
        for (JsonObject c : data.courses.values())
            if (c.has("recommend") && c.get("recommend").getAsBoolean()) recommended.add(summary(data, c, a));
        return obj("banners", data.courseBanners, "categories", data.categories, "courseBlock", blocks, "pageUtil", page(recommended, r));
    }

    private Object classInfo(Req r) {
        Account a = server.optUser(r);
        JsonObject c = data.course(r.integer("classId", -1));
        JsonObject o = summary(data, c, a);
        o.add("videos", c.getAsJsonArray("videos"));
        return o;
    }

    private Object payment(Req r) {
        Account a = server.user(r);
        JsonObject c = data.course(r.integer("classId", -1));
        int id = c.get("id").getAsInt();
        double price = c.has("classPrice") ? c.get("classPrice").getAsDouble() : 0;
        if (c.get("classType").getAsInt() == 1) throw new Fail(FAIL, "免费课程无需购买");
        if (price <= 0) throw new Fail(FAIL, "该课程不单独出售，请开通会员");
        if (a.bought.contains(id)) throw new Fail(FAIL, "您已购买该课程");
        return MoneyRoutes.pay(data, a, "class", String.valueOf(id), price, r.str("payType"), text(c, "className"));
    }

    private JsonObject videoOf(JsonObject c, int videoId) {
        for (JsonElement e : c.getAsJsonArray("videos"))
            if (e.getAsJsonObject().get("id").getAsInt() == videoId) return e.getAsJsonObject();
        throw new Fail(FAIL, "视频不存在");
    }

    private Object record(Req r) {
        Account a = server.user(r);
        JsonObject c = data.course(r.integer("classId", -1));
        int classId = c.get("id").getAsInt();
        int type = r.integer("userClassType", 0);
        if (type == 1) {
            JsonObject v = videoOf(c, r.integer("videoId", -1));
            Data.History h = a.history.remove(classId);
            if (h == null) h = new Data.History();
            h.classId = classId;
            h.videoId = v.get("id").getAsInt();
            h.duration = Math.max(0, (long) r.dbl("duration", 0));
            h.updated = System.currentTimeMillis();
            a.history.put(classId, h);
            v.addProperty("videoBrowse", v.get("videoBrowse").getAsLong() + 1);
            return new Ok(null, "记录成功");
        }
        if (type == 2) {
            if (a.collected.remove(classId)) return new Ok(null, "已取消收藏");
            a.collected.add(classId);
            return new Ok(null, "收藏成功");
        }
        throw new Fail(FAIL, "记录类型错误");
    }

    private Object studyTime(Req r) {
        Account a = server.user(r);
        data.course(r.integer("classId", -1));
        a.studySeconds += Math.max(0, (long) r.dbl("duration", 0));
        return new Ok(null, "学习时长已保存");
    }

    private Object myCourses(Req r) {
        Account a = server.user(r);
        int type = r.integer("type", 1);
        List<Integer> ids;
        if (type == 1) ids = new ArrayList<>(a.history.keySet());
        else if (type == 2) ids = new ArrayList<>(a.collected);
        else if (type == 3) ids = new ArrayList<>(a.bought);
        else throw new Fail(FAIL, "类型错误");
        Collections.reverse(ids);
        List<JsonElement> out = new ArrayList<>();
        for (int id : ids) {
            JsonObject c = data.courses.get(id);
            if (c == null) continue;
            Data.History h = a.history.get(id);
            JsonArray vs = c.getAsJsonArray("videos");
            JsonObject v = h != null ? videoOf(c, h.videoId) : vs.size() > 0 ? vs.get(0).getAsJsonObject() : new JsonObject();
            out.add(obj("id", id, "classId", id, "userClassType", type, "duration", h == null ? 0 : h.duration,
                    "videoId", v.has("id") ? v.get("id") : null, "updatedAt", h == null ? null : BackendServer.time(h.updated),
                    "courseClass", summary(data, c, a), "video", v));
        }
        return page(out, r);
    }

    /** Counts a search: type 1 shop, type 2 courses. */
    static void searched(Data data, int type, String word) {
        if (word.isEmpty()) return;
        for (JsonObject h : data.hotSearches)
            if (h.get("type").getAsInt() == type && h.get("searchName").getAsString().equals(word)) {
                h.addProperty("searchCount", h.get("searchCount").getAsInt() + 1);
                return;
            }
        data.hotSearches.add(obj("id", 1000 + data.next("hotSearch"), "type", type, "searchName", word, "searchCount", 1));
    }

    private Object hotSearch(Req r) {
        server.optUser(r);
        int type = r.integer("type", 1);
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject h : data.hotSearches) if (h.get("type").getAsInt() == type) hot.add(h);
        hot.sort((x, y) -> y.get("searchCount").getAsInt() - x.get("searchCount").getAsInt());
        return page(hot, r);
    }

    private Object memberPayment(Req r) {
        Account a = server.user(r);
        int id = r.integer("profileId", -1);
        for (JsonElement e : data.memberProfiles) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("id").getAsInt() == id)
                return MoneyRoutes.pay(data, a, "member", String.valueOf(id), p.get("profileDiscount").getAsDouble(),
                        r.str("payType"), text(p, "profileName"));
        }
        throw new Fail(FAIL, "会员套餐不存在");
    }

    private Object checkVersion(Req r) {
        JsonObject best = null;
        for (JsonElement e : data.versions)
            if (best == null || e.getAsJsonObject().get("versionCode").getAsInt() > best.get("versionCode").getAsInt())
                best = e.getAsJsonObject();
        if (best == null) throw new Fail(FAIL, "暂无版本信息");
        JsonObject o = obj("versionUrl", data.base + "files/apk/education-" + best.get("versionCode").getAsInt() + ".apk",
                "fileSize", FileRoutes.APK_SIZE);
        for (Map.Entry<String, JsonElement> e : best.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }
}
