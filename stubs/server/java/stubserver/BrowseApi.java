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
 * Browsing beside the home page's lists (HomeBrowseApi): the live centre, the famous teachers with
 * their courses, a course's ratings and rating it, and the price bands of the list filters. Course
 * rows go out through {@link CourseApi#courseRow}, so per-user flags and the paid links follow the
 * user's orders. A path another area already answers keeps that answer (putIfAbsent).
 */
final class BrowseApi {

    private final Store db;

    BrowseApi(Store db) {
        this.db = db;
    }

    void register(Map<String, StubServer.Route> r) {
        r.putIfAbsent("course/broadList.do", this::broadList);
        r.putIfAbsent("course/get_teachers_list.do", this::teachersList);
        r.putIfAbsent("course/get_comment_list.do", this::commentList);
        r.putIfAbsent("course/comment.do", this::comment);
        r.putIfAbsent("course/get_price_config.do", this::priceConfig);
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




    private JsonArray courseRows(List<JsonObject> courses, String uid) {
        JsonArray out = new JsonArray();
        for (JsonObject c : courses) {
            out.add(CourseApi.courseRow(db, c, uid));
        }
        return out;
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
            out.add(teacherRow(t));
        }
        return Reply.ok(out);
    }

    /** A teacher in camelCase (TearcherCourseBean), with couse = the courses they teach (also DiscoverApi). */
    JsonObject teacherRow(JsonObject t) {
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
        return row;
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



}
