// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Browsing the home tab and studying a course: the carousel (ads), series (course_cates with
 * parent_id 1/2; is_angle 1 = the pinned "angel" product of its list), course lists and details,
 * search, the brain-bank filters (course_cates parent_id 3 and course_types), chapters and videos,
 * teachers of a course, testimonials (witnesses) and collecting (collects: uid with course_id for
 * a course, or with course_cate_id for a series).
 *
 * Paid content: a video's link goes out only when the video is free to watch (is_play "1"), the
 * course is free, or the asking user bought the course. While a user has not bought the entry
 * course (isBrain "1"), that course leads the first page of the brain list and carries isBrain
 * "1"; for a user who bought it, it is an ordinary course (isBrain "0").
 */
final class HomeBrowseApi {

    private final Store db;

    HomeBrowseApi(Store db) {
        this.db = db;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("home/get_ads.do", this::ads);
        r.put("course/get_course_cate_list.do", this::serialList);
        r.put("course/get_course_cate_info.do", this::serialInfo);
        r.put("course/getAngle.do", this::angel);
        r.put("course/isAngle.do", this::isAngel);
        r.put("course/get_studycourse_list.do", this::studyCourseList);
        r.put("course/get_course_list.do", this::courseList);
        r.put("course/get_course_info.do", this::courseInfo);
        r.put("course/search_content_byKey.do", this::search);
        r.put("course/get_video_list.do", this::videoList);
        r.put("course/get_type_video_list.do", this::chapterList);
        r.put("course/get_teacher_list2.do", this::courseTeachers);
        r.put("course/witnessList.do", this::witnessList);
        r.put("course/collect.do", this::collect);
        r.put("course/del_collect.do", this::deleteCollect);
        r.put("course/get_course_cate.do", this::cateList);
        r.put("course/get_course_type_list.do", this::typeList);
    }

    // ---- rows as the app reads them ----

    /** A course row (CourseApi.courseRow) with the teacher's realname and the user's isBrain. */
    private JsonObject course(JsonObject course, String uid) {
        JsonObject row = CourseApi.courseRow(db, course, uid);
        JsonObject teacher = db.table("teachers").get(Store.str(course, "teacher_id"));
        row.addProperty("realname", teacher == null ? Store.str(course, "teacher_name") : Store.str(teacher, "realname"));
        if ("1".equals(Store.str(course, "isBrain")) && CourseApi.bought(db, uid, Store.str(course, "id"))) {
            row.addProperty("isBrain", "0");
        }
        return row;
    }

    /** A series row (SerialListBean) with the user's is_collect / isCollect and teacherName. */
    private JsonObject serial(JsonObject cate, String uid) {
        JsonObject row = cate.deepCopy();
        String collect = collectOf(uid, "course_cate_id", Store.str(cate, "id")) != null ? "1" : "0";
        row.addProperty("is_collect", collect);
        row.addProperty("isCollect", collect);
        row.add("teacherName", cate.get("teacher_name"));
        return row;
    }

    private JsonObject collectOf(String uid, String column, String id) {
        for (JsonObject c : db.table("collects").where("uid", uid)) {
            if (Store.str(c, column).equals(id) && !id.isEmpty()) {
                return c;
            }
        }
        return null;
    }

    private static boolean isSerial(JsonObject cate) {
        String parent = Store.str(cate, "parent_id");
        return parent.equals("1") || parent.equals("2");
    }

    private boolean isUser(String uid) {
        return !uid.isEmpty() && db.table("users").get(uid) != null;
    }

    /** A series counts as bought with a paid course order (buy_type 0) for it that names no single course. */
    private int serialOrders(String uid, String cateId) {
        int n = 0;
        for (JsonObject o : db.table("orders").where("uid", uid)) {
            String status = Store.str(o, "status");
            String course = Store.str(o, "course_id");
            if (Store.str(o, "buy_type").equals("0") && Store.str(o, "goods_id").equals(cateId)
                    && (course.isEmpty() || course.equals("0")) && (status.equals("1") || status.equals("2"))) {
                n++;
            }
        }
        return n;
    }

    // ---- sorting, paging, filtering ----

    private static Comparator<JsonObject> desc(final String field) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(Store.num(b, field), Store.num(a, field));
            }
        };
    }

    /** order_type: "weight"/"1"/"" by weight, "new"/"5" newest first, "4" most bought, "collectnum" most collected. */
    private static void sort(List<JsonObject> rows, String orderType) {
        switch (orderType) {
            case "new":
            case "5":
                rows.sort(desc("create_at"));
                break;
            case "4":
                rows.sort(desc("buynum"));
                break;
            case "collectnum":
                rows.sort(desc("collectnum"));
                break;
            default:
                rows.sort(desc("weight"));
                break;
        }
    }

    /** The page of rows (page from 1) when page and page_size are numbers, else all rows. */
    private static List<JsonObject> page(List<JsonObject> rows, Req req) {
        int page = number(req.s("page"), 0);
        int size = number(req.s("page_size"), 0);
        if (page < 1 || size < 1) {
            return rows;
        }
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean has(String text, String keyword) {
        return keyword.isEmpty() || text.contains(keyword);
    }

    private static boolean matches(JsonObject row, String keyword) {
        return has(Store.str(row, "name"), keyword) || has(Store.str(row, "title"), keyword)
                || has(Store.str(row, "description"), keyword);
    }

    private static JsonObject rows(String key, List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        JsonObject data = new JsonObject();
        data.add(key, array);
        return data;
    }

    // ---- home ----

    /** G ?type=: the ads of that type running now (end_at 0 = open-ended), as data.rows. */
    private Reply ads(Req req) {
        long now = System.currentTimeMillis();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ad : db.table("ads").where("type", req.s("type"))) {
            long end = (long) Store.num(ad, "end_at");
            if (Store.num(ad, "begin_at") <= now && (end == 0 || now <= end)) {
                out.add(ad);
            }
        }
        return Reply.ok(rows("rows", out));
    }

    // ---- series ----

    /**
     * G ?parent_id=&uid=&order_type=&teacher_id=&keyword=&collect_uid=&page=&page_size= (or the same as
     * a form): series of that parent (all series when empty), leaving out the angel products, which
     * getAngle.do pins; collect_uid lists the series that user collected instead.
     */
    private Reply serialList(Req req) {
        String parent = req.s("parent_id");
        String collector = req.s("collect_uid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject cate : db.table("course_cates").rows) {
            boolean wanted = collector.isEmpty()
                    ? (parent.isEmpty() ? isSerial(cate) : Store.str(cate, "parent_id").equals(parent))
                    && !"1".equals(Store.str(cate, "is_angle"))
                    : isSerial(cate) && collectOf(collector, "course_cate_id", Store.str(cate, "id")) != null;
            if (wanted && (req.s("teacher_id").isEmpty() || Store.str(cate, "teacher_id").equals(req.s("teacher_id")))
                    && matches(cate, req.s("keyword"))) {
                found.add(cate);
            }
        }
        sort(found, req.s("order_type"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cate : page(found, req)) {
            out.add(serial(cate, req.s("uid")));
        }
        return Reply.ok(rows("rows", out));
    }

    /** G ?course_cate_id=[&uid=]: one series with the user's is_collect. */
    private Reply serialInfo(Req req) {
        JsonObject cate = db.table("course_cates").get(req.s("course_cate_id"));
        if (cate == null || !isSerial(cate)) {
            return Reply.fail("404", "系列课不存在");
        }
        return Reply.ok(serial(cate, req.s("uid")));
    }

    /** G: the angel products, {ceo: [parent 1], yincai: [parent 2]}. */
    private Reply angel(Req req) {
        JsonArray ceo = new JsonArray();
        JsonArray yincai = new JsonArray();
        for (JsonObject cate : db.table("course_cates").where("is_angle", "1")) {
            if (Store.str(cate, "parent_id").equals("1")) {
                ceo.add(serial(cate, ""));
            } else if (Store.str(cate, "parent_id").equals("2")) {
                yincai.add(serial(cate, ""));
            }
        }
        JsonObject data = new JsonObject();
        data.add("ceo", ceo);
        data.add("yincai", yincai);
        return Reply.ok(data);
    }

    /**
     * G ?userId=&cId=: data = how many times the user bought that angel product (0 = may buy it).
     * An angel product is bought once; any other series may be ordered again (data 0).
     */
    private Reply isAngel(Req req) {
        JsonObject cate = db.table("course_cates").get(req.s("cId"));
        if (cate == null || !isSerial(cate)) {
            return Reply.fail("404", "系列课不存在");
        }
        int bought = "1".equals(Store.str(cate, "is_angle")) ? serialOrders(req.s("userId"), req.s("cId")) : 0;
        return Reply.ok(bought > 0 ? "已购买" : "未购买", bought);
    }

    // ---- courses ----

    /**
     * G ?cate_id=&order_type=&page=&page_size=&min_price=&max_price=&parent_id=&type_id=[&uid=]: courses
     * (parent_id empty = all), filtered by category, type and price range. A brain list (parent 3)
     * for a user who has not bought the entry course starts with it on page 1, whatever the filter.
     */
    private Reply studyCourseList(Req req) {
        String uid = req.s("uid");
        String parent = req.s("parent_id");
        double min = number(req.s("min_price"), Integer.MIN_VALUE);
        double max = number(req.s("max_price"), Integer.MAX_VALUE);
        JsonObject entry = null;
        if (parent.equals("3")) {
            JsonObject e = db.table("courses").first("isBrain", "1");
            if (e != null && !CourseApi.bought(db, uid, Store.str(e, "id"))) {
                entry = e;
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : db.table("courses").rows) {
            double price = Store.num(c, "price");
            if (c != entry && (parent.isEmpty() || Store.str(c, "parent_id").equals(parent))
                    && (req.s("cate_id").isEmpty() || Store.str(c, "cate_id").equals(req.s("cate_id")))
                    && (req.s("type_id").isEmpty() || Store.str(c, "type_id").equals(req.s("type_id")))
                    && price >= min && price <= max) {
                found.add(c);
            }
        }
        sort(found, req.s("order_type"));
        if (entry != null) {
            found.add(0, entry);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : page(found, req)) {
            out.add(course(c, uid));
        }
        return Reply.ok(rows("rows", out));
    }

    /**
     * G ?order_type=&cate_id=&keyword=&teacher_id=&collect_uid=&parent_id=[&page=&page_size=&uid=], or
     * F {order_type, collect_uid}: courses by series (cate_id), teacher, parent or keyword;
     * collect_uid lists the courses that user collected.
     */
    private Reply courseList(Req req) {
        String collector = req.s("collect_uid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : db.table("courses").rows) {
            if ((req.s("cate_id").isEmpty() || Store.str(c, "cate_id").equals(req.s("cate_id")))
                    && (req.s("teacher_id").isEmpty() || Store.str(c, "teacher_id").equals(req.s("teacher_id")))
                    && (req.s("parent_id").isEmpty() || Store.str(c, "parent_id").equals(req.s("parent_id")))
                    && (collector.isEmpty() || collectOf(collector, "course_id", Store.str(c, "id")) != null)
                    && matches(c, req.s("keyword"))) {
                found.add(c);
            }
        }
        if ("optime".equals(req.s("order_type"))) {
            found.sort(desc("optime"));
        } else {
            sort(found, req.s("order_type"));
        }
        String uid = req.p("uid") != null ? req.s("uid") : collector;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : page(found, req)) {
            out.add(course(c, uid));
        }
        return Reply.ok(rows("rows", out));
    }

    /** G ?course_id=&uid=: one course with the user's is_buy, is_collect and the trial length play_time. */
    private Reply courseInfo(Req req) {
        JsonObject c = db.table("courses").get(req.s("course_id"));
        if (c == null) {
            return Reply.fail("404", "课程不存在");
        }
        return Reply.ok(course(c, req.s("uid")));
    }

    /** G ?keyword=&page=&page_size=[&uid=]: rows1 the matching series, rows2 the matching courses. */
    private Reply search(Req req) {
        String keyword = req.s("keyword").trim();
        List<JsonObject> series = new ArrayList<>();
        for (JsonObject cate : db.table("course_cates").rows) {
            if (isSerial(cate) && matches(cate, keyword)) {
                series.add(serial(cate, req.s("uid")));
            }
        }
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject c : db.table("courses").rows) {
            if (matches(c, keyword)) {
                courses.add(course(c, req.s("uid")));
            }
        }
        JsonObject data = rows("rows1", series);
        data.add("rows2", rows("rows2", courses).get("rows2"));
        return Reply.ok(data);
    }

    // ---- videos, chapters, teachers, testimonials ----

    /** The video row, its link blanked unless it is free to watch or the user may watch the course. */
    private JsonObject video(JsonObject v, String uid) {
        JsonObject row = v.deepCopy();
        JsonObject c = db.table("courses").get(Store.str(v, "course_id"));
        boolean open = "1".equals(Store.str(v, "is_play"))
                || c != null && ("1".equals(Store.str(c, "is_free")) || CourseApi.bought(db, uid, Store.str(c, "id")));
        if (!open) {
            row.addProperty("link", "");
        }
        return row;
    }

    /**
     * G ?page=&page_size=&course_cate_id=&teacher_id=&course_id=&cate_id=[&uid=]: videos of a series or
     * tour (cate_id 2, course_cate_id), of a course (cate_id 1, course_id) or of a teacher (cate_id 3).
     */
    private Reply videoList(Req req) {
        String[][] filters = {{"course_cate_id", "course_cate_id"}, {"teacher_id", "teacher_id"},
                {"course_id", "course_id"}, {"cate_id", "cate_id"}};
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : db.table("videos").rows) {
            boolean ok = true;
            for (String[] f : filters) {
                ok &= req.s(f[0]).isEmpty() || Store.str(v, f[1]).equals(req.s(f[0]));
            }
            if (ok) {
                found.add(v);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : page(found, req)) {
            out.add(video(v, req.s("uid")));
        }
        return Reply.ok(rows("rows", out));
    }

    /**
     * G ?course_id=&cate_id=&uid=: rows the course's chapters, rows2 its videos (cate_id 1) in chapter
     * order, each as a chapter item (type "2"; the list shows a type "1" row as a heading).
     */
    private Reply chapterList(Req req) {
        String courseId = req.s("course_id");
        List<JsonObject> chapters = db.table("chapters").where("course_id", courseId);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject chapter : chapters) {
            for (JsonObject v : db.table("videos").where("type_id", Store.str(chapter, "type_id"))) {
                if (Store.str(v, "course_id").equals(courseId) && Store.str(v, "cate_id").equals("1")) {
                    JsonObject item = video(v, req.s("uid"));
                    item.addProperty("type", "2");
                    items.add(item);
                }
            }
        }
        JsonObject data = rows("rows", chapters);
        data.add("rows2", rows("rows2", items).get("rows2"));
        return Reply.ok(data);
    }

    /** G ?course_cate_id=&course_id=: the teacher of the course (or, without one, of the series). */
    private Reply courseTeachers(Req req) {
        JsonObject owner = db.table("courses").get(req.s("course_id"));
        if (owner == null) {
            owner = db.table("course_cates").get(req.s("course_cate_id"));
        }
        List<JsonObject> out = new ArrayList<>();
        JsonObject teacher = owner == null ? null : db.table("teachers").get(Store.str(owner, "teacher_id"));
        if (teacher != null) {
            JsonObject row = teacher.deepCopy();
            row.remove("userpass");
            out.add(row);
        }
        return Reply.ok(rows("rows", out));
    }

    /** G ?courseId= or ?cateId=: the testimonials of a course or of a series, as a data array. */
    private Reply witnessList(Req req) {
        boolean byCourse = req.p("courseId") != null;
        String id = byCourse ? req.s("courseId") : req.s("cateId");
        JsonArray out = new JsonArray();
        for (JsonObject w : id.isEmpty() ? new ArrayList<JsonObject>() : db.table("witnesses").where(byCourse ? "courseId" : "cateId", id)) {
            out.add(w);
        }
        return Reply.ok(out);
    }

    // ---- collecting ----

    /** The collected course (course_id) or, when no course is named, series (course_cate_id); null if neither exists. */
    private String[] target(Req req) {
        if (!req.s("course_id").isEmpty()) {
            return db.table("courses").get(req.s("course_id")) == null ? null : new String[]{"course_id", req.s("course_id"), "courses"};
        }
        JsonObject cate = db.table("course_cates").get(req.s("course_cate_id"));
        return cate == null || !isSerial(cate) ? null : new String[]{"course_cate_id", req.s("course_cate_id"), "course_cates"};
    }

    /** G ?uid=&course_id=[&course_cate_id=]: the user collects the course or series; its collectnum goes up. */
    private Reply collect(Req req) {
        String uid = req.s("uid");
        String[] t = target(req);
        if (!isUser(uid)) {
            return Reply.fail("401", "请先登录");
        }
        if (t == null) {
            return Reply.fail("404", "课程不存在");
        }
        if (collectOf(uid, t[0], t[1]) == null) {
            JsonObject c = new JsonObject();
            c.addProperty("uid", number(uid, 0));
            c.addProperty(t[0], number(t[1], 0));
            db.table("collects").insert(c);
            JsonObject row = db.table(t[2]).get(t[1]);
            row.addProperty("collectnum", (long) Store.num(row, "collectnum") + 1);
        }
        return Reply.ok("收藏成功", null);
    }

    /** G ?uid=&course_id=[&course_cate_id=]: the collect is removed; 201 when there was none. */
    private Reply deleteCollect(Req req) {
        String uid = req.s("uid");
        String[] t = target(req);
        JsonObject c = t == null ? null : collectOf(uid, t[0], t[1]);
        if (c == null) {
            return Reply.fail("201", "尚未收藏");
        }
        db.table("collects").rows.remove(c);
        JsonObject row = db.table(t[2]).get(t[1]);
        row.addProperty("collectnum", Math.max(0, (long) Store.num(row, "collectnum") - 1));
        return Reply.ok("取消收藏成功", null);
    }

    // ---- brain-bank filters ----

    /**
     * G ?parent_id=: the categories under that parent (parent 3: the brain bank's), as data.rows,
     * each with its name also as NAME, which the category popup shows.
     */
    private Reply cateList(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cate : db.table("course_cates").where("parent_id", req.s("parent_id"))) {
            JsonObject row = cate.deepCopy();
            row.add("NAME", cate.get("name"));
            out.add(row);
        }
        return Reply.ok(rows("rows", out));
    }

    /**
     * G ?cate_id=<id or ids joined by commas>: the course types of those categories (all when empty),
     * each with cate_id and its own id as type_id, which the list filter sends back.
     */
    private Reply typeList(Req req) {
        Set<String> cates = new HashSet<>(Arrays.asList(req.s("cate_id").split(",")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : db.table("course_types").rows) {
            if (req.s("cate_id").isEmpty() || cates.contains(Store.str(t, "cate_id"))) {
                JsonObject row = t.deepCopy();
                row.add("type_id", t.get("id"));
                out.add(row);
            }
        }
        return Reply.ok(rows("rows", out));
    }
}
