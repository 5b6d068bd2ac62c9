// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Browsing the catalogue: course and series lists with their filters, one course, the live centre,
 * the teachers with their courses, videos, testimonials, ratings and collecting. Course rows go out
 * through {@link CourseApi#courseRow}, so per-user flags and the paid links follow the user's orders.
 * Paths that another area already answers keep that answer (putIfAbsent).
 */
final class BrowseApi {

    private final Store db;

    BrowseApi(Store db) {
        this.db = db;
    }

    void register(Map<String, StubServer.Route> r) {
        r.putIfAbsent("course/get_course_list.do", this::courseList);
        r.putIfAbsent("course/get_studycourse_list.do", this::studyCourseList);
        r.putIfAbsent("course/get_course_cate_list.do", this::cateList);
        r.putIfAbsent("course/get_course_info.do", this::courseInfo);
        r.putIfAbsent("course/broadList.do", this::broadList);
        r.putIfAbsent("course/get_teachers_list.do", this::teachersList);
        r.putIfAbsent("course/get_video_list.do", this::videoList);
        r.putIfAbsent("course/witnessList.do", this::witnessList);
        r.putIfAbsent("course/get_comment_list.do", this::commentList);
        r.putIfAbsent("course/comment.do", this::comment);
        r.putIfAbsent("course/get_price_config.do", this::priceConfig);
        r.putIfAbsent("course/collect.do", this::collect);
        r.putIfAbsent("course/del_collect.do", this::delCollect);
    }

    /** data {rows} */
    private static JsonObject rows(JsonArray rows) {
        JsonObject data = new JsonObject();
        data.add("rows", rows);
        return data;
    }

    /** The rows on 1-based page {@code page} of {@code size} (all of them when either is empty). */
    private static <T> List<T> page(List<T> all, String page, String size) {
        if (page.isEmpty() || size.isEmpty()) {
            return all;
        }
        int from = Math.max(0, (Integer.parseInt(page) - 1) * Integer.parseInt(size));
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + Integer.parseInt(size)));
    }

    /** Rows of the table that pass the test, ordered by the comparator (null: weight, highest first). */
    private List<JsonObject> select(String table, Predicate<JsonObject> test, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : db.table(table).rows) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        out.sort(order != null ? order : byDesc("weight"));
        return out;
    }

    private static Comparator<JsonObject> byDesc(String field) {
        return (a, b) -> Double.compare(Store.num(b, field), Store.num(a, field));
    }

    private static Comparator<JsonObject> byAsc(String field) {
        return (a, b) -> Double.compare(Store.num(a, field), Store.num(b, field));
    }

    /** An empty parameter matches every row; otherwise the cell must equal it. */
    private static boolean is(JsonObject row, String field, String value) {
        return value.isEmpty() || Store.str(row, field).equals(value);
    }

    private static boolean hasWord(JsonObject row, String keyword) {
        return keyword.isEmpty() || Store.str(row, "name").contains(keyword) || Store.str(row, "title").contains(keyword);
    }

    /** Order of the list screens: new (newest), collectnum, optime, buynum; else weight. */
    private static Comparator<JsonObject> order(String type) {
        switch (type) {
            case "new":
                return byDesc("create_at");
            case "collectnum":
                return byDesc("collectnum");
            case "optime":
                return byDesc("optime");
            default:
                return null;
        }
    }

    /** Ids (as text) of what the user collected. */
    private List<String> collected(String uid) {
        List<String> ids = new ArrayList<>();
        for (JsonObject c : db.table("collects").where("uid", uid)) {
            ids.add(Store.str(c, "course_id"));
        }
        return ids;
    }

    private JsonArray courseRows(List<JsonObject> courses, String uid) {
        JsonArray out = new JsonArray();
        for (JsonObject c : courses) {
            out.add(CourseApi.courseRow(db, c, uid));
        }
        return out;
    }

    /**
     * G ?order_type&cate_id&keyword&teacher_id&collect_uid&parent_id[&page&page_size&uid], or F
     * {order_type, collect_uid} (my collected courses): data {rows} of courses.
     */
    private Reply courseList(Req req) {
        String collectUid = req.s("collect_uid");
        List<String> mine = collected(collectUid);
        List<JsonObject> found = select("courses", c -> is(c, "parent_id", req.s("parent_id"))
                && is(c, "cate_id", req.s("cate_id")) && is(c, "teacher_id", req.s("teacher_id"))
                && hasWord(c, req.s("keyword")) && (collectUid.isEmpty() || mine.contains(Store.str(c, "id"))),
                order(req.s("order_type")));
        String uid = req.p("uid") != null ? req.s("uid") : collectUid;
        return Reply.ok(rows(courseRows(page(found, req.s("page"), req.s("page_size")), uid)));
    }

    /**
     * G ?cate_id&order_type&page&page_size&min_price&max_price&parent_id&type_id[&uid]: the courses
     * of that kind priced within [min_price, max_price]; order_type "5" newest, "4" most bought.
     */
    private Reply studyCourseList(Req req) {
        double min = req.s("min_price").isEmpty() ? 0 : Double.parseDouble(req.s("min_price"));
        double max = req.s("max_price").isEmpty() ? Double.MAX_VALUE : Double.parseDouble(req.s("max_price"));
        String type = req.s("order_type");
        Comparator<JsonObject> order = "5".equals(type) ? byDesc("create_at") : "4".equals(type) ? byDesc("buynum") : null;
        List<JsonObject> found = select("courses", c -> is(c, "parent_id", req.s("parent_id"))
                && is(c, "cate_id", req.s("cate_id")) && is(c, "type_id", req.s("type_id"))
                && Store.num(c, "price") >= min && Store.num(c, "price") <= max, order);
        return Reply.ok(rows(courseRows(page(found, req.s("page"), req.s("page_size")), req.s("uid"))));
    }

    /**
     * G ?parent_id&uid&order_type&teacher_id&keyword&collect_uid&page&page_size (or F {order_type,
     * collect_uid}): data {rows} of series, with the user's is_collect (and the name again as NAME).
     */
    private Reply cateList(Req req) {
        String collectUid = req.s("collect_uid");
        List<String> mine = collected(collectUid);
        List<JsonObject> found = select("course_cates", c -> is(c, "parent_id", req.s("parent_id"))
                && is(c, "teacher_id", req.s("teacher_id")) && hasWord(c, req.s("keyword"))
                && (collectUid.isEmpty() || mine.contains(Store.str(c, "id"))), order(req.s("order_type")));
        List<String> userCollects = collected(req.p("uid") != null ? req.s("uid") : collectUid);
        JsonArray out = new JsonArray();
        for (JsonObject c : page(found, req.s("page"), req.s("page_size"))) {
            JsonObject row = c.deepCopy();
            row.addProperty("is_collect", userCollects.contains(Store.str(c, "id")) ? "1" : "0");
            row.add("NAME", c.get("name")); // the filter popups show a category under NAME
            out.add(row);
        }
        return Reply.ok(rows(out));
    }

    /** G ?course_id&uid: the course with the user's is_buy / is_collect (links only for a buyer or a free course). */
    private Reply courseInfo(Req req) {
        JsonObject course = db.table("courses").get(req.s("course_id"));
        if (course == null) {
            return Reply.fail("404", "课程不存在");
        }
        return Reply.ok(CourseApi.courseRow(db, course, req.s("uid")));
    }

    /**
     * G ?type=6&pageNo&pageSize&isPopular&status&orderType[&uid]: data [courses] of that kind with
     * is_popular = isPopular ("1" hot, "2" new, "0" ordinary) and status ("2" live, "3" replay), by
     * price ("1" rising, "2" falling).
     */
    private Reply broadList(Req req) {
        Comparator<JsonObject> order = "2".equals(req.s("orderType")) ? byDesc("price") : byAsc("price");
        List<JsonObject> found = select("courses", c -> is(c, "parent_id", req.s("type"))
                && is(c, "is_popular", req.s("isPopular")) && is(c, "status", req.s("status")), order);
        return Reply.ok(courseRows(page(found, req.s("pageNo"), req.s("pageSize")), req.s("uid")));
    }

    /**
     * G ?pageNo&pageSize: data [teachers] in camelCase, each with couse = the courses they teach.
     * grades (a title in the table) is left out: the app reads it as a number.
     */
    private Reply teachersList(Req req) {
        List<JsonObject> teachers = select("teachers", t -> true, byAsc("uid"));
        JsonArray out = new JsonArray();
        for (JsonObject t : page(teachers, req.s("pageNo"), req.s("pageSize"))) {
            JsonObject row = Store.pick(t, "uid", "username", "realname", "avatar", "imgs", "sex", "description",
                    "teacherType", "content", "mobile", "email");
            row.add("roleId", t.get("role_id"));
            row.add("birthDay", t.get("birth_day"));
            row.add("createAt", t.get("create_at"));
            row.addProperty("parentId", 0);
            JsonArray couse = new JsonArray();
            for (JsonObject c : select("courses", c -> Store.str(c, "teacher_id").equals(Store.str(t, "uid")), null)) {
                JsonObject item = Store.pick(c, "id", "name", "title", "price", "thumb", "imgs", "status", "teachers",
                        "city", "addr", "description", "buynum", "collectnum", "sharenum");
                item.add("typeId", c.get("type_id"));
                item.add("parentId", c.get("parent_id"));
                item.add("cateId", c.get("cate_id"));
                item.add("fullPrice", c.get("full_price"));
                item.add("beginAt", c.get("begin_at"));
                item.add("endAt", c.get("end_at"));
                item.add("createAt", c.get("create_at"));
                item.add("teacherName", c.get("teacher_name"));
                couse.add(item);
            }
            row.add("couse", couse);
            out.add(row);
        }
        return Reply.ok(out);
    }

    /**
     * G ?page&page_size&course_cate_id&teacher_id&course_id&cate_id: data {rows} of videos; no user is
     * sent, so only the free ones (is_play "1") carry their link.
     */
    private Reply videoList(Req req) {
        List<JsonObject> found = select("videos", v -> is(v, "course_cate_id", req.s("course_cate_id"))
                && is(v, "teacher_id", req.s("teacher_id")) && is(v, "course_id", req.s("course_id"))
                && is(v, "cate_id", req.s("cate_id")), byAsc("id"));
        JsonArray out = new JsonArray();
        for (JsonObject v : page(found, req.s("page"), req.s("page_size"))) {
            JsonObject row = v.deepCopy();
            if (!"1".equals(Store.str(v, "is_play"))) {
                row.addProperty("link", "");
            }
            out.add(row);
        }
        return Reply.ok(rows(out));
    }

    /** G ?courseId= or ?cateId=: data [testimonials], newest first. */
    private Reply witnessList(Req req) {
        String field = req.p("courseId") != null ? "courseId" : "cateId";
        String value = req.s(field);
        List<JsonObject> found = select("witnesses", w -> !value.isEmpty() && Store.str(w, field).equals(value), byDesc("createTime"));
        JsonArray out = new JsonArray();
        for (JsonObject w : found) {
            out.add(Store.pick(w, "id", "name", "picture", "content", "courseId", "createTime"));
        }
        return Reply.ok(out);
    }

    /** G ?course_id&page&page_size: data {aver_rating, rows} of the course's ratings, newest first, with each rater's nickname and avatar. */
    private Reply commentList(Req req) {
        List<JsonObject> all = select("comments", c -> Store.str(c, "course_id").equals(req.s("course_id")), byDesc("comment_time"));
        double sum = 0;
        for (JsonObject c : all) {
            sum += Store.num(c, "comment_rating");
        }
        double average = all.isEmpty() ? 0 : Math.round(sum / all.size() * 10) / 10.0;
        JsonArray out = new JsonArray();
        for (JsonObject c : page(all, req.s("page"), req.s("page_size"))) {
            JsonObject row = c.deepCopy();
            JsonObject user = db.table("users").get(Store.str(c, "user_id"));
            row.addProperty("nickname", Store.str(user, "nickname"));
            row.addProperty("avatar", Store.str(user, "avatar"));
            row.addProperty("aver_rating", average);
            out.add(row);
        }
        JsonObject data = rows(out);
        data.addProperty("aver_rating", average);
        return Reply.ok(data);
    }

    /** G ?uid&course_id&comment_rating&content: a known user rates a course 1 to 5 stars, with up to 100 characters. */
    private Reply comment(Req req) {
        JsonObject user = db.table("users").get(req.s("uid"));
        if (req.s("uid").isEmpty() || user == null) {
            return Reply.fail("401", "请先登录");
        }
        if (db.table("courses").get(req.s("course_id")) == null) {
            return Reply.fail("404", "课程不存在");
        }
        int rating = req.s("comment_rating").matches("[1-5]") ? Integer.parseInt(req.s("comment_rating")) : 0;
        if (rating == 0) {
            return Reply.fail("400", "请选择评分");
        }
        if (req.s("content").length() > 100) {
            return Reply.fail("400", "最多输入100个字");
        }
        JsonObject c = new JsonObject();
        c.addProperty("course_id", Integer.parseInt(req.s("course_id")));
        c.add("user_id", user.get("uid"));
        c.addProperty("login_type", 1);
        c.addProperty("content", req.s("content"));
        c.addProperty("comment_rating", rating);
        c.addProperty("comment_time", System.currentTimeMillis());
        c.addProperty("status", 1);
        db.table("comments").insert(c);
        return Reply.ok("评论成功", null);
    }

    /** G ?parent_id=: data {rows} of the price bands of that kind of course, lowest first. */
    private Reply priceConfig(Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject p : select("price_config", p -> Store.str(p, "parent_id").equals(req.s("parent_id")), byAsc("level_value"))) {
            out.add(p);
        }
        return Reply.ok(rows(out));
    }

    /** G ?uid&course_id: a known user collects a course (once). */
    private Reply collect(Req req) {
        JsonObject course = collectTarget(req);
        if (course == null) {
            return Reply.fail("400", "请先登录并选择课程");
        }
        if (collected(req.s("uid")).contains(req.s("course_id"))) {
            return Reply.fail("400", "已收藏");
        }
        JsonObject c = new JsonObject();
        c.add("uid", db.table("users").get(req.s("uid")).get("uid"));
        c.add("course_id", course.get("id"));
        db.table("collects").insert(c);
        course.addProperty("collectnum", (long) Store.num(course, "collectnum") + 1);
        return Reply.ok("收藏成功", null);
    }

    /** G ?uid&course_id: takes the course out of the user's collection. */
    private Reply delCollect(Req req) {
        JsonObject course = collectTarget(req);
        if (course == null) {
            return Reply.fail("400", "请先登录并选择课程");
        }
        boolean removed = db.table("collects").rows.removeIf(c -> Store.str(c, "uid").equals(req.s("uid"))
                && Store.str(c, "course_id").equals(req.s("course_id")));
        if (!removed) {
            return Reply.fail("400", "未收藏");
        }
        course.addProperty("collectnum", Math.max(0, (long) Store.num(course, "collectnum") - 1));
        return Reply.ok("取消收藏成功", null);
    }

    /** The course to collect, when the user is known and the course exists; else null. */
    private JsonObject collectTarget(Req req) {
        if (req.s("uid").isEmpty() || db.table("users").get(req.s("uid")) == null || req.s("course_id").isEmpty()) {
            return null;
        }
        return db.table("courses").get(req.s("course_id"));
    }
}
