// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The mine tab's account screens: the money summary, changing the login password, feedback, the
 * app's published versions, class attendees ("上课人"), my courses and my orders. An order's goods
 * is its course (course_id) or, for a series, its course_cates row (cate_id); soft-deleted orders
 * (is_delete 1) leave the order list but still count as bought.
 */
final class MineApi {

    private final Store db;

    MineApi(Store db) {
        this.db = db;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("user/getProfitTotal.do", this::profitTotal);
        r.put("user/update_user_password.do", this::changePassword);
        r.put("home/update_page_info.do", this::feedback);
        r.put("home/get_apps.do", this::apps);
        r.put("user/get_friend_list.do", this::attendees);
        r.put("user/update_friend_info.do", this::saveAttendee);
        r.put("user/delete_friend.do", this::deleteAttendee);
        r.put("course/getStudyPeopleInfo.do", this::orderAttendees);
        r.put("order/get_user_course_list.do", this::myCourses);
        r.put("order/get_user_order_list.do", this::myOrders);
        r.put("order/del_order.do", this::deleteOrder);
        r.put("order/charge_back.do", this::chargeBack);
        r.put("order/cancel_charge_back.do", this::cancelChargeBack);
        // My favourites use the course-browsing lists with collect_uid. Where the browsing area is
        // registered (before this class) its routes answer; these cover only that form.
        r.putIfAbsent("course/get_course_list.do", req -> collected(req, "course_id", "courses"));
        r.putIfAbsent("course/get_course_cate_list.do", req -> collected(req, "course_cate_id", "course_cates"));
    }

    /** F {order_type, collect_uid}: the courses (or series) that user collected (collects rows), as course rows. */
    private Reply collected(Req req, String column, String table) {
        String uid = req.s("collect_uid");
        if (uid.isEmpty()) {
            return Reply.fail("400", "缺少collect_uid");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : db.table("collects").where("uid", uid)) {
            JsonObject goods = Store.str(c, column).isEmpty() ? null : db.table(table).get(Store.str(c, column));
            if (goods != null) {
                JsonObject row = table.equals("courses") ? CourseApi.courseRow(db, goods, uid) : goods.deepCopy();
                row.addProperty("is_collect", "1");
                found.add(row);
            }
        }
        found.sort((a, b) -> Double.compare(Store.num(b, "collectnum"), Store.num(a, "collectnum")));
        return Reply.ok(rows(found));
    }

    /** data {rows} */
    private static JsonObject rows(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            out.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("rows", out);
        return data;
    }

    /** F {uid}: the user's attendees {id, name, mobile, person_no, sex}. */
    private Reply attendees(Req req) {
        if (db.table("users").get(req.s("uid")) == null) {
            return Reply.fail("402", "用户不存在");
        }
        return Reply.ok(rows(db.table("attendees").where("uid", req.s("uid"))));
    }

    /** F {uid, name, person_no, phone, sex}: adds an attendee, or updates the user's one with that ID number. */
    private Reply saveAttendee(Req req) {
        String uid = req.s("uid");
        if (db.table("users").get(uid) == null) {
            return Reply.fail("402", "用户不存在");
        }
        if (req.s("name").isEmpty() || req.s("person_no").isEmpty() || req.s("phone").isEmpty()) {
            return Reply.fail("400", "请填写完整信息");
        }
        JsonObject a = null;
        for (JsonObject row : db.table("attendees").where("uid", uid)) {
            if (Store.str(row, "person_no").equalsIgnoreCase(req.s("person_no"))) {
                a = row;
            }
        }
        if (a == null) {
            a = new JsonObject();
            a.addProperty("uid", Integer.parseInt(uid));
            db.table("attendees").insert(a);
        }
        a.addProperty("name", req.s("name"));
        a.addProperty("person_no", req.s("person_no"));
        a.addProperty("mobile", req.s("phone"));
        a.addProperty("sex", "2".equals(req.s("sex")) ? 2 : 1);
        return Reply.ok("保存成功", null);
    }

    /** F {uid, friend_id}: removes one of the user's attendees. */
    private Reply deleteAttendee(Req req) {
        JsonObject a = db.table("attendees").get(req.s("friend_id"));
        if (a == null || !Store.str(a, "uid").equals(req.s("uid"))) {
            return Reply.fail("404", "上课人不存在");
        }
        db.table("attendees").rows.remove(a);
        return Reply.ok("删除成功", null);
    }

    /** F {orderId}: the attendees named in that order's friends_id. */
    private Reply orderAttendees(Req req) {
        JsonObject order = db.table("orders").get(req.s("orderId"));
        if (order == null) {
            return Reply.fail("404", "订单不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (String id : Store.str(order, "friends_id").split(",")) {
            JsonObject a = db.table("attendees").get(id.trim());
            if (a != null) {
                found.add(a);
            }
        }
        return Reply.ok(rows(found));
    }

    /** The goods an order bought: its course, or for a series its course_cates row; null when gone. */
    private JsonObject goods(JsonObject order) {
        String course = Store.str(order, "course_id");
        if (!course.isEmpty() && !course.equals("0")) {
            return db.table("courses").get(course);
        }
        return db.table("course_cates").get(Store.str(order, "cate_id"));
    }

    /** An order as the lists read it: the goods' columns, then the order's own (om_orderID = the order id). */
    private JsonObject orderRow(JsonObject order, JsonObject goods) {
        JsonObject row = goods.deepCopy();
        for (String f : new String[]{"code", "status", "ordermoney", "amount", "goods_id", "friends_id", "buy_num",
                "pay_type", "pay_type_name", "charge_back_reason", "buy_type"}) {
            row.add(f, order.has(f) ? order.get(f).deepCopy() : null);
        }
        row.addProperty("om_orderID", Store.str(order, "id"));
        row.add("order_create_at", order.get("create_at"));
        return row;
    }

    /**
     * G ?uid=&type= (1 offline: series, teacher, tour and MBA courses; 2 live; 3 brain-bank videos)
     * or F {uid, status "1"}: the courses the user bought (course orders paid, or paid with a refund asked;
     * only those of the given order status when one is sent).
     */
    private Reply myCourses(Req req) {
        String type = req.s("type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : db.table("orders").where("uid", req.s("uid"))) {
            String status = Store.str(o, "status");
            JsonObject goods = goods(o);
            if (!Store.str(o, "buy_type").equals("0") || goods == null || !(status.equals("1") || status.equals("2"))
                    || (req.p("status") != null && !status.equals(req.s("status")))) {
                continue;
            }
            int parent = (int) Store.num(goods, "parent_id");
            String kind = parent == 3 ? "3" : parent == 6 || parent == 7 ? "2" : "1";
            if (type.isEmpty() || type.equals(kind)) {
                found.add(orderRow(o, goods));
            }
        }
        return Reply.ok(rows(found));
    }

    /** F {uid, status?, page, page_size}: the user's course orders, newest first (all statuses when none is given). */
    private Reply myOrders(Req req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : db.table("orders").where("uid", req.s("uid"))) {
            JsonObject goods = goods(o);
            if (!Store.str(o, "buy_type").equals("0") || goods == null || Store.str(o, "is_delete").equals("1")
                    || (req.p("status") != null && !Store.str(o, "status").equals(req.s("status")))) {
                continue;
            }
            found.add(orderRow(o, goods));
        }
        found.sort((a, b) -> Double.compare(Store.num(b, "order_create_at"), Store.num(a, "order_create_at")));
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.add("rows", page(found, req));
        return Reply.ok(data);
    }

    private JsonObject order(Req req) {
        JsonObject o = req.s("code").isEmpty() ? null : db.table("orders").first("code", req.s("code"));
        return o == null || Store.str(o, "is_delete").equals("1") ? null : o;
    }

    /** G ?code=: hides the order from the list (a paid course stays bought). */
    private Reply deleteOrder(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return Reply.fail("404", "订单不存在");
        }
        o.addProperty("is_delete", 1);
        return Reply.ok("删除成功", null);
    }

    /** G ?code=&uid=&charge_back_reason=: a paid order of that user becomes "refund asked" (2). */
    private Reply chargeBack(Req req) {
        if (req.s("charge_back_reason").trim().isEmpty()) {
            return Reply.fail("400", "请填写退单理由");
        }
        return moveStatus(req, "1", 2, "只有已支付的订单可以退单", req.s("charge_back_reason"), "退单申请已提交");
    }

    /** G ?code=&uid=: a refund still asked for (2) is withdrawn, the order is paid (1) again. */
    private Reply cancelChargeBack(Req req) {
        return moveStatus(req, "2", 1, "该订单没有退单申请", "", "已取消退单");
    }

    /** Moves one of the user's orders (code, uid) from status from to status to, with that refund reason. */
    private Reply moveStatus(Req req, String from, int to, String refused, String reason, String done) {
        JsonObject o = order(req);
        if (o == null || !Store.str(o, "uid").equals(req.s("uid"))) {
            return Reply.fail("404", "订单不存在");
        }
        if (!Store.str(o, "status").equals(from)) {
            return Reply.fail("400", refused);
        }
        o.addProperty("status", to);
        o.addProperty("charge_back_reason", reason);
        o.addProperty("update_at", System.currentTimeMillis());
        return Reply.ok(done, null);
    }

    /** G ?uId=: the user's balance, profit share and reward (ProtocolBean), with the camelCase user columns. */
    private Reply profitTotal(Req req) {
        JsonObject u = db.table("users").get(req.s("uId"));
        if (u == null) {
            return Reply.fail("402", "用户不存在");
        }
        JsonObject data = Store.pick(u, "uid", "mobile", "username", "nickname", "avatar", "sex", "prov", "city",
                "dist", "score", "banlance", "profitTotal", "moneyReward");
        data.add("identityName", u.get("identity_name"));
        data.add("createAt", u.get("create_at"));
        return Reply.ok(data);
    }

    /** F {token, newPassword, oldPassword} (hashes): the old one must match; the session ends with the change. */
    private Reply changePassword(Req req) {
        JsonObject u = UserApi.byToken(db, req.p("token"));
        if (u == null) {
            return Reply.fail("401", "登录已失效，请重新登录");
        }
        if (req.s("newPassword").isEmpty()) {
            return Reply.fail("400", "新密码不能为空");
        }
        if (!Store.str(u, "password").equals(req.s("oldPassword"))) {
            return Reply.fail("403", "原密码错误");
        }
        u.addProperty("password", req.s("newPassword"));
        u.addProperty("token", "");
        return Reply.ok("密码修改成功", null);
    }

    /** F {content, type_id, cate_id}: stores one feedback entry (the app sends no user). */
    private Reply feedback(Req req) {
        if (req.s("content").trim().isEmpty()) {
            return Reply.fail("400", "反馈内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("content", req.s("content"));
        f.addProperty("type_id", req.s("type_id"));
        f.addProperty("cate_id", req.s("cate_id"));
        f.addProperty("create_at", System.currentTimeMillis());
        db.table("feedback").insert(f);
        return Reply.ok("提交成功", null);
    }

    /** G ?type=&page=&page_size=: the published versions of that app type, newest (highest id) first. */
    private Reply apps(Req req) {
        List<JsonObject> found = new ArrayList<>(db.table("app_versions").where("type", req.s("type")));
        found.sort((a, b) -> Double.compare(Store.num(b, "id"), Store.num(a, "id")));
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.add("rows", page(found, req));
        return Reply.ok(data);
    }

    /** The rows of the asked page (page from 1; no page_size = all). */
    static JsonArray page(List<JsonObject> rows, Req req) {
        int size = req.s("page_size").isEmpty() ? rows.size() : Integer.parseInt(req.s("page_size"));
        int page = req.s("page").isEmpty() ? 1 : Integer.parseInt(req.s("page"));
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < rows.size() && i < page * size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }
}
