// Backend stand-in: course/share/* (the circle: posts, praise, comments, my posts and comments, a course's posts).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.Fail;
import backend.BackendServer.Ok;
import backend.BackendServer.Req;
import backend.Data.Account;
import backend.Data.Comment;
import backend.Data.Share;

import static backend.BackendServer.FAIL;
import static backend.BackendServer.obj;
import static backend.BackendServer.page;
import static backend.BackendServer.reversed;

class ShareRoutes {

    static final String SH = "education-operation/course/share/";
    /** Comments a feed row previews. */
    static final int PREVIEW = 2;

    private final BackendServer server;
    private final Data data;

    ShareRoutes(BackendServer server) {
        this.server = server;
        this.data = server.data;
        server.routes.put(SH + "list", r -> feed(r, server.user(r), false));
        server.routes.put(SH + "owerList", r -> feed(r, server.user(r), true));
        server.routes.put(SH + "shareInfo", this::shareInfo);
        server.routes.put(SH + "comment", this::comment);
        server.routes.put(SH + "praise", this::praise);
        server.routes.put(SH + "publish", this::publish);
        server.routes.put(SH + "ouComment", this::myComments);
        server.routes.put(SH + "commentList", this::coursePosts);
    }

    private Share share(Req r) {
        Share sh = data.shares.get(r.integer("shareId", -1));
        if (sh == null) throw new Fail(FAIL, "该动态不存在");
        return sh;
    }

    private JsonObject commentJson(Comment c) {
        Account u = data.users.get(c.userId);
        return obj("id", c.id, "shareId", c.shareId, "commentContent", c.content, "usersNickname", u.nickname,
                "userAvatar", u.avatar, "createdAt", BackendServer.time(c.created));
    }

    /** CircleItemBean / the ShareInfo header. */
    private JsonObject shareJson(Share sh, Account viewer) {
        Account u = data.users.get(sh.userId);
        JsonArray preview = new JsonArray();
        List<Comment> newest = reversed(sh.comments);
        for (int i = 0; i < newest.size() && i < PREVIEW; i++) preview.add(commentJson(newest.get(i)));
        JsonObject course = sh.classId > 0 ? data.courses.get(sh.classId) : null;
        return obj("id", sh.id, "userId", sh.userId, "userAvatar", u.avatar, "userNickname", u.nickname,
                "shareContent", sh.content, "isPraise", viewer != null && sh.praisers.contains(viewer.id) ? 1 : 0,
                "sharePraiseNumber", sh.praisers.size(), "shareBrowseNumber", sh.browse,
                "shareCommentNumber", sh.comments.size(), "comments", preview, "classId", sh.classId,
                "className", course == null ? null : CourseRoutes.text(course, "className"),
                "certifications", UserRoutes.certifications(u, true), "createdAt", BackendServer.time(sh.created));
    }

    private Object feed(Req r, Account a, boolean mine) {
        List<JsonElement> out = new ArrayList<>();
        for (Share sh : reversed(new ArrayList<>(data.shares.values())))
            if (!mine || sh.userId == a.id) out.add(shareJson(sh, a));
        return page(out, r);
    }

    private Object shareInfo(Req r) {
        Account a = server.user(r);
        Share sh = share(r);
        if (r.integer("page", 1) <= 1) sh.browse++;
        List<JsonElement> comments = new ArrayList<>();
        for (Comment c : reversed(sh.comments)) comments.add(commentJson(c));
        JsonObject o = shareJson(sh, a);
        JsonObject p = page(comments, r);
        o.add("list", p.get("list"));
        o.add("totalPage", p.get("totalPage"));
        o.add("totalCount", p.get("totalCount"));
        return o;
    }

    private Object comment(Req r) {
        Account a = server.user(r);
        Share sh = share(r);
        Comment c = new Comment();
        c.content = r.need("commentContent", "评论内容不能为空");
        c.id = data.next("comment");
        c.shareId = sh.id;
        c.userId = a.id;
        c.created = System.currentTimeMillis();
        sh.comments.add(c);
        return new Ok(null, "评论成功");
    }

    private Object praise(Req r) {
        Account a = server.user(r);
        Share sh = share(r);
        if (sh.praisers.remove(a.id)) return new Ok(null, "已取消点赞");
        sh.praisers.add(a.id);
        return new Ok(null, "点赞成功");
    }

    private Object publish(Req r) {
        Account a = server.user(r);
        Share sh = new Share();
        sh.content = r.need("shareContent", "发表内容不能为空");
        int classId = r.integer("classId", -1);
        if (classId > 0) sh.classId = data.course(classId).get("id").getAsInt();
        sh.id = data.next("share");
        sh.userId = a.id;
        sh.created = System.currentTimeMillis();
        data.shares.put(sh.id, sh);
        return new Ok(null, "发表成功");
    }

    private Object myComments(Req r) {
        Account a = server.user(r);
        List<Comment> mine = new ArrayList<>();
        for (Share sh : data.shares.values()) for (Comment c : sh.comments) if (c.userId == a.id) mine.add(c);
        mine.sort((x, y) -> Long.compare(y.created, x.created) != 0 ? Long.compare(y.created, x.created) : y.id - x.id);
        List<JsonElement> out = new ArrayList<>();
        for (Comment c : mine) {
            JsonObject o = commentJson(c);
            o.addProperty("shareContent", data.shares.get(c.shareId).content);
            out.add(o);
        }
        return page(out, r);
    }

    /** A course's evaluations: the posts made about it (ShareComment). */
    private Object coursePosts(Req r) {
        server.optUser(r);
        int classId = data.course(r.integer("classId", -1)).get("id").getAsInt();
        List<JsonElement> out = new ArrayList<>();
        for (Share sh : reversed(new ArrayList<>(data.shares.values()))) {
            if (sh.classId != classId) continue;
            Account u = data.users.get(sh.userId);
            out.add(obj("id", sh.id, "shareContent", sh.content, "createdAt", BackendServer.time(sh.created),
                    "users", obj("id", u.id, "userAvatar", u.avatar, "userNickname", u.nickname)));
        }
        return page(out, r);
    }
}
