// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Courses. A course is bought by a user when one of the user's course orders (buy_type 0) for it is
 * paid (status 1) or paid with a refund asked for (status 2). The entry course ("准入课程") is the
 * course with isBrain "1".
 */
final class CourseApi {

    private final Store db;

    CourseApi(Store db) {
        this.db = db;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("course/isBrain.do", this::isBrain);
    }

    static boolean bought(Store db, String uid, Object courseId) {
        for (JsonObject o : db.table("orders").where("uid", uid)) {
            String status = Store.str(o, "status");
            if (Store.str(o, "buy_type").equals("0") && Store.str(o, "course_id").equals(String.valueOf(courseId))
                    && (status.equals("1") || status.equals("2"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A course row as the app reads it (ClassListBean): the user's is_buy / is_collect (and their
     * camelCase twins), beginAt / endAt / teacherName beside the snake_case columns, and the live and
     * replay links only for a buyer or a free course (the live link of an English class, parent 7, also
     * for an English VIP member).
     */
    static JsonObject courseRow(Store db, JsonObject course, String uid) {
        JsonObject row = course.deepCopy();
        boolean buy = bought(db, uid, Store.str(course, "id"));
        boolean collect = false;
        for (JsonObject c : db.table("collects").where("uid", uid)) {
            collect |= Store.str(c, "course_id").equals(Store.str(course, "id"));
        }
        row.addProperty("is_buy", buy ? "1" : "0");
        row.addProperty("isBuy", buy ? "1" : "0");
        row.addProperty("is_collect", collect ? "1" : "0");
        row.addProperty("isCollect", collect ? "1" : "0");
        row.add("beginAt", course.get("begin_at"));
        row.add("endAt", course.get("end_at"));
        row.add("teacherName", course.get("teacher_name"));
        row.add("tName", course.get("teacher_name"));
        if (!buy && !"1".equals(Store.str(course, "is_free"))) {
            // An English live class (parent 7) streams to English VIP members too.
            if (!"7".equals(Store.str(course, "parent_id")) || LiveApi.membership(db, uid) == null) {
                row.addProperty("rmtp_pull_url", "");
            }
            row.addProperty("link_url", "");
        }
        return row;
    }

    /** G ?userId=: 200 + the entry course while the user has not bought it; 201 once bought. */
    private Reply isBrain(Req req) {
        JsonObject entry = db.table("courses").first("isBrain", "1");
        String uid = req.s("userId");
        if (entry == null) {
            return Reply.fail("201", "没有准入课程");
        }
        if (bought(db, uid, Store.str(entry, "id"))) {
            return Reply.fail("201", "已购买准入课程");
        }
        return Reply.ok("未购买准入课程", courseRow(db, entry, uid));
    }
}
