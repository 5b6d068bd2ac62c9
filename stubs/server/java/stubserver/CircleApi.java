// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The friend circle (学友圈): circle_posts (pics = the image URLs, str1..str9 as sent), circle_likes,
 * circle_comments (comment_id 0 = on the post, else the answered comment; beCommentUid its author),
 * circle_notices (a comment or like on someone's post, or a reply to someone's comment, for that
 * person: uid the receiver, actor_uid who did it, comment_id 0 for a like) and users.circle_pic.
 * A user's circle is the user and their friends: the feed holds the circle's posts, and on them only
 * the likes and comments made by people of that circle.
 */
final class CircleApi {

    /** Most pictures one post may carry (str1..str9). */
    static final int MAX_PICS = 9;
    /** The text of a like notice. */
    static final String LIKE_TEXT = "赞了你的动态";

    private final Store db;

    CircleApi(Store db) {
        this.db = db;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("friend_circ/query_friend_circle_blog.do", this::feed);
        r.put("friend_circ/add_friend_circ.do", this::addPost);
        r.put("friend_circ/del_friend_circle_blog.do", this::deletePost);
        r.put("friend_circ/add_friend_circle_bloglaud.do", this::like);
        r.put("friend_circ/add_friend_circle_blogcomment.do", this::addComment);
        r.put("friend_circ/query_friend_circle_blogcomment.do", this::comments);
        r.put("friend_circ/del_friend_circle_comment.do", this::deleteComment);
        r.put("friend_circ/query_friend_cirle_dynamicMsgCount.do", this::noticeCount);
        r.put("friend_circ/query_friend_cirle_dynamicMsgList.do", this::noticeList);
        r.put("friend_circ/query_friend_circ_backPic.do", this::backPic);
        r.put("friend_circ/update_friend_circle_backpicture.do", this::updateBackPic);
    }

    private JsonObject user(String uid) {
        return uid == null || uid.isEmpty() ? null : db.table("users").get(uid);
    }

    /** The user and their friends, as uid texts. */
    private Set<String> circleOf(String uid) {
        Set<String> out = new HashSet<>();
        out.add(uid);
        for (JsonObject f : db.table("friends").where("user_id", uid)) {
            out.add(Store.str(f, "friend_id"));
        }
        return out;
    }

    /** Newest first by the given time column, then by id. */
    private static Comparator<JsonObject> newestFirst(String timeColumn) {
        return (a, b) -> {
            int c = Double.compare(Store.num(b, timeColumn), Store.num(a, timeColumn));
            return c != 0 ? c : Double.compare(Store.num(b, "id"), Store.num(a, "id"));
        };
    }

    private static int intParam(Req req, String name, int fallback) {
        try {
            return Integer.parseInt(req.s(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The rows of the 1-based page. */
    private static List<JsonObject> page(List<JsonObject> rows, int page, int size) {
        int from = (Math.max(page, 1) - 1) * Math.max(size, 1);
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(from + Math.max(size, 1), rows.size()));
    }

    /** The comment's text as the viewer reads it: a reply starts "回复<name>:" ("回复我:" when it answers the viewer). */
    private String commentText(JsonObject c, String viewer) {
        if ("0".equals(Store.str(c, "comment_id")) || Store.str(c, "comment_id").isEmpty()) {
            return Store.str(c, "content");
        }
        String to = Store.str(c, "beCommentUid");
        String name = to.equals(viewer) ? "我" : Store.str(user(to), "nickname");
        return "回复" + name + ":" + Store.str(c, "content");
    }

    private JsonObject commentRow(JsonObject c, String viewer) {
        JsonObject u = user(Store.str(c, "uid"));
        JsonObject row = Store.pick(c, "id", "comment_id", "uid", "beCommentUid", "blog_id", "commentime");
        row.addProperty("nickname", Store.str(u, "nickname"));
        row.addProperty("avatar", Store.str(u, "avatar"));
        row.addProperty("content", viewer == null ? Store.str(c, "content") : commentText(c, viewer));
        return row;
    }

    private JsonArray pics(JsonObject post) {
        return post.has("pics") && post.get("pics").isJsonArray() ? post.getAsJsonArray("pics").deepCopy() : new JsonArray();
    }

    /** F {uid, page, page_size}: the posts of the user's circle, newest first, with the circle's likes and comments. */
    private Reply feed(Req req) {
        String uid = req.s("uid");
        if (user(uid) == null) {
            return Reply.fail("402", "用户不存在");
        }
        Set<String> circle = circleOf(uid);
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject p : db.table("circle_posts").rows) {
            if (circle.contains(Store.str(p, "uid"))) {
                posts.add(p);
            }
        }
        posts.sort(newestFirst("send_time"));
        JsonArray data = new JsonArray();
        for (JsonObject p : page(posts, intParam(req, "page", 1), intParam(req, "page_size", 10))) {
            JsonObject owner = user(Store.str(p, "uid"));
            JsonObject row = Store.pick(p, "id", "uid", "content", "send_time", "addr");
            row.addProperty("avatar", Store.str(owner, "avatar"));
            row.addProperty("nickname", Store.str(owner, "nickname"));
            row.add("small_Pic", pics(p));
            row.add("big_pic", pics(p));
            JsonArray lauds = new JsonArray();
            for (JsonObject l : db.table("circle_likes").where("blog_id", Store.str(p, "id"))) {
                if (circle.contains(Store.str(l, "uid"))) {
                    JsonObject laud = new JsonObject();
                    laud.add("uid", l.get("uid"));
                    laud.addProperty("nickname", Store.str(user(Store.str(l, "uid")), "nickname"));
                    lauds.add(laud);
                }
            }
            row.add("laudList", lauds);
            JsonArray comments = new JsonArray();
            for (JsonObject c : db.table("circle_comments").where("blog_id", Store.str(p, "id"))) {
                if (circle.contains(Store.str(c, "uid"))) {
                    comments.add(commentRow(c, uid));
                }
            }
            row.add("commentList", comments);
            data.add(row);
        }
        return Reply.ok(data);
    }

    /** F {str1..str9 (uploaded image URLs), content?, uid, addr}: a new post; text or a picture is needed. */
    private Reply addPost(Req req) {
        if (user(req.s("uid")) == null) {
            return Reply.fail("402", "用户不存在");
        }
        JsonArray pics = new JsonArray();
        for (int i = 1; i <= MAX_PICS; i++) {
            if (!req.s("str" + i).isEmpty()) {
                pics.add(req.s("str" + i));
            }
        }
        if (req.s("content").trim().isEmpty() && pics.size() == 0) {
            return Reply.fail("400", "发表内容不能为空");
        }
        JsonObject p = new JsonObject();
        p.addProperty("uid", Long.parseLong(req.s("uid")));
        p.addProperty("content", req.s("content"));
        p.addProperty("addr", req.s("addr"));
        p.add("pics", pics);
        p.addProperty("send_time", System.currentTimeMillis());
        db.table("circle_posts").insert(p);
        return Reply.ok("发表成功", null);
    }

    /** F {uid, blog_id}: only the author deletes a post; its likes, comments and notices go with it. */
    private Reply deletePost(Req req) {
        JsonObject p = db.table("circle_posts").get(req.s("blog_id"));
        if (p == null) {
            return Reply.fail("404", "动态不存在");
        }
        if (!Store.str(p, "uid").equals(req.s("uid"))) {
            return Reply.fail("403", "只能删除自己的动态");
        }
        String id = Store.str(p, "id");
        db.table("circle_posts").rows.remove(p);
        db.table("circle_likes").rows.removeIf(l -> Store.str(l, "blog_id").equals(id));
        db.table("circle_comments").rows.removeIf(c -> Store.str(c, "blog_id").equals(id));
        db.table("circle_notices").rows.removeIf(n -> Store.str(n, "blog_id").equals(id));
        return Reply.ok("删除成功", null);
    }

    /** The post if it exists and its author is in the user's circle, else null. */
    private JsonObject visiblePost(String uid, String blogId) {
        JsonObject p = db.table("circle_posts").get(blogId);
        return p != null && user(uid) != null && circleOf(uid).contains(Store.str(p, "uid")) ? p : null;
    }

    private void notice(String to, String actor, JsonObject post, String commentId) {
        if (to.equals(actor)) {
            return;
        }
        JsonObject n = new JsonObject();
        n.addProperty("uid", Long.parseLong(to));
        n.addProperty("actor_uid", Long.parseLong(actor));
        n.add("blog_id", post.get("id"));
        n.addProperty("comment_id", Long.parseLong(commentId));
        n.addProperty("time", System.currentTimeMillis());
        n.addProperty("is_read", 0);
        db.table("circle_notices").insert(n);
    }

    /** F {uid, blog_id}: likes the post, or takes the like back; data.status "1" liked now, "2" not. */
    private Reply like(Req req) {
        String uid = req.s("uid");
        JsonObject p = visiblePost(uid, req.s("blog_id"));
        if (p == null) {
            return Reply.fail("404", "动态不存在");
        }
        String blogId = Store.str(p, "id");
        JsonObject status = new JsonObject();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject l : db.table("circle_likes").where("blog_id", blogId)) {
            if (Store.str(l, "uid").equals(uid)) {
                mine.add(l);
            }
        }
        if (mine.isEmpty()) {
            JsonObject l = new JsonObject();
            l.add("blog_id", p.get("id"));
            l.addProperty("uid", Long.parseLong(uid));
            db.table("circle_likes").insert(l);
            notice(Store.str(p, "uid"), uid, p, "0");
            status.addProperty("status", "1");
            return Reply.ok("点赞成功", status);
        }
        db.table("circle_likes").rows.removeAll(mine);
        db.table("circle_notices").rows.removeIf(n -> Store.str(n, "blog_id").equals(blogId)
                && Store.str(n, "actor_uid").equals(uid) && "0".equals(Store.str(n, "comment_id")));
        status.addProperty("status", "2");
        return Reply.ok("取消点赞", status);
    }

    /** G ?uid&blog_id&content&str1 [&comment_id]: a comment on the post, or a reply to one of its comments. */
    private Reply addComment(Req req) {
        String uid = req.s("uid");
        JsonObject p = visiblePost(uid, req.s("blog_id"));
        if (p == null) {
            return Reply.fail("404", "动态不存在");
        }
        if (req.s("content").trim().isEmpty()) {
            return Reply.fail("400", "评论内容不能为空");
        }
        JsonObject answered = null;
        if (!req.s("comment_id").isEmpty()) {
            answered = db.table("circle_comments").get(req.s("comment_id"));
            if (answered == null || !Store.str(answered, "blog_id").equals(Store.str(p, "id"))) {
                return Reply.fail("404", "评论不存在");
            }
        }
        JsonObject c = new JsonObject();
        c.add("blog_id", p.get("id"));
        c.addProperty("uid", Long.parseLong(uid));
        c.addProperty("content", req.s("content"));
        c.add("comment_id", answered == null ? new JsonPrimitive(0) : answered.get("id"));
        c.add("beCommentUid", answered == null ? new JsonPrimitive(0) : answered.get("uid"));
        c.addProperty("str1", req.s("str1"));
        c.addProperty("commentime", System.currentTimeMillis());
        db.table("circle_comments").insert(c);
        String id = Store.str(c, "id");
        notice(Store.str(p, "uid"), uid, p, id);
        if (answered != null && !Store.str(answered, "uid").equals(Store.str(p, "uid"))) {
            notice(Store.str(answered, "uid"), uid, p, id);
        }
        return Reply.ok("评论成功", null);
    }

    /** G ?uid (the post's author)&blog_id&page&page_size: the post's comments, newest first. */
    private Reply comments(Req req) {
        JsonObject p = db.table("circle_posts").get(req.s("blog_id"));
        if (p == null || !Store.str(p, "uid").equals(req.s("uid"))) {
            return Reply.fail("404", "动态不存在");
        }
        List<JsonObject> rows = db.table("circle_comments").where("blog_id", Store.str(p, "id"));
        rows.sort(newestFirst("commentime"));
        JsonArray data = new JsonArray();
        for (JsonObject c : page(rows, intParam(req, "page", 1), intParam(req, "page_size", 100))) {
            data.add(commentRow(c, null));
        }
        return Reply.ok(data);
    }

    /** F {uid, id}: deletes the comment when uid wrote it; its notices go with it. */
    private Reply deleteComment(Req req) {
        JsonObject c = db.table("circle_comments").get(req.s("id"));
        if (c == null) {
            return Reply.fail("404", "评论不存在");
        }
        if (!Store.str(c, "uid").equals(req.s("uid"))) {
            return Reply.fail("403", "只能删除自己的评论");
        }
        String id = Store.str(c, "id");
        db.table("circle_comments").rows.remove(c);
        db.table("circle_notices").rows.removeIf(n -> Store.str(n, "comment_id").equals(id));
        return Reply.ok("删除成功", null);
    }

    /** The user's notices, newest first. */
    private List<JsonObject> noticesOf(String uid, boolean unreadOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : db.table("circle_notices").where("uid", uid)) {
            if (!unreadOnly || !"1".equals(Store.str(n, "is_read"))) {
                out.add(n);
            }
        }
        out.sort(newestFirst("time"));
        return out;
    }

    /** F {uid}: DtCountbean data {records: unread notices, rows: [{uid, nickname, avatar}] of them, newest first}. */
    private Reply noticeCount(Req req) {
        if (user(req.s("uid")) == null) {
            return Reply.fail("402", "用户不存在");
        }
        List<JsonObject> unread = noticesOf(req.s("uid"), true);
        JsonArray rows = new JsonArray();
        for (JsonObject n : unread) {
            JsonObject actor = user(Store.str(n, "actor_uid"));
            JsonObject row = new JsonObject();
            row.add("uid", n.get("actor_uid"));
            row.addProperty("nickname", Store.str(actor, "nickname"));
            row.addProperty("avatar", Store.str(actor, "avatar"));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("records", unread.size());
        data.add("rows", rows);
        return Reply.ok(data);
    }

    /** F {uid, page, page_size}: PlMsgBean data {rows}, newest first; the rows sent count as read. */
    private Reply noticeList(Req req) {
        String uid = req.s("uid");
        if (user(uid) == null) {
            return Reply.fail("402", "用户不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject n : page(noticesOf(uid, false), intParam(req, "page", 1), intParam(req, "page_size", 10))) {
            JsonObject actor = user(Store.str(n, "actor_uid"));
            JsonObject post = db.table("circle_posts").get(Store.str(n, "blog_id"));
            JsonObject comment = db.table("circle_comments").get(Store.str(n, "comment_id"));
            JsonObject row = new JsonObject();
            row.add("uid", n.get("actor_uid"));
            row.addProperty("nickname", Store.str(actor, "nickname"));
            row.addProperty("avatar", Store.str(actor, "avatar"));
            row.add("commentime", n.get("time"));
            row.addProperty("content", comment == null ? LIKE_TEXT : commentText(comment, uid));
            JsonObject blog = new JsonObject();
            JsonArray pics = pics(post == null ? new JsonObject() : post);
            blog.addProperty("str1", pics.size() == 0 ? "" : pics.get(0).getAsString());
            blog.addProperty("content", Store.str(post, "content"));
            row.add("blog_info", blog);
            rows.add(row);
            n.addProperty("is_read", 1);
        }
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        return Reply.ok(data);
    }

    /** F {uid}: CircleBgBean data {pic_url} ("" when the user never chose one). */
    private Reply backPic(Req req) {
        JsonObject u = user(req.s("uid"));
        if (u == null) {
            return Reply.fail("402", "用户不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("pic_url", Store.str(u, "circle_pic"));
        return Reply.ok(data);
    }

    /** F {uid, pic_url}: sets the user's circle background picture (an uploaded file's URL). */
    private Reply updateBackPic(Req req) {
        JsonObject u = user(req.s("uid"));
        if (u == null) {
            return Reply.fail("402", "用户不存在");
        }
        if (req.s("pic_url").trim().isEmpty()) {
            return Reply.fail("400", "图片地址为空");
        }
        u.addProperty("circle_pic", req.s("pic_url"));
        return Reply.ok("设置成功", null);
    }
}
