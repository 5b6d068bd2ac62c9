// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Live and English classes beside browsing: English VIP membership (vip_members {uid, vip,
 * validityDate}: a member while vip is 1 and validityDate lies ahead), the recommended courses
 * (courses with recommend "1"), signing up for a free course (a paid order of amount 0, only for
 * a course with is_free 1), liking a course (course_likes, once per user) and tipping the
 * lecturer from the balance (pay password and enough balance; the spend goes to account_records).
 */
final class LiveApi {

    private final Store db;
    private final SecureRandom random = new SecureRandom();

    LiveApi(Store db) {
        this.db = db;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("user/isVIP.do", this::isVip);
        r.put("course/getRecommend.do", this::recommend);
        r.put("order/payFree.do", this::payFree);
        r.put("course/likeCourse.do", this::like);
        r.put("user/updateBanlance.do", this::tip);
    }

    /** The user's membership row while it is in force (vip 1, validityDate not passed), else null. */
    static JsonObject membership(Store db, String uid) {
        for (JsonObject m : db.table("vip_members").where("uid", uid)) {
            if ("1".equals(Store.str(m, "vip")) && Store.num(m, "validityDate") > System.currentTimeMillis()) {
                return m;
            }
        }
        return null;
    }

    private JsonObject user(String uid) {
        return uid == null || uid.isEmpty() ? null : db.table("users").get(uid);
    }

    /** G ?uId=: data {vip 1 and validityDate (ms) for a member in force; vip 0 and validityDate 0 otherwise}. */
    private Reply isVip(Req req) {
        if (user(req.s("uId")) == null) {
            return Reply.fail("401", "请先登录");
        }
        JsonObject m = membership(db, req.s("uId"));
        JsonObject data = new JsonObject();
        data.addProperty("vip", m == null ? 0 : 1);
        data.addProperty("validityDate", m == null ? 0 : (long) Store.num(m, "validityDate"));
        return Reply.ok(m == null ? "非会员" : "会员", data);
    }

    /** G: the recommended courses (recommend "1"), newest first, as a data array of course rows. */
    private Reply recommend(Req req) {
        List<JsonObject> found = new ArrayList<>(db.table("courses").where("recommend", "1"));
        found.sort((a, b) -> Double.compare(Store.num(b, "create_at"), Store.num(a, "create_at")));
        JsonArray out = new JsonArray();
        for (JsonObject c : found) {
            out.add(CourseApi.courseRow(db, c, ""));
        }
        return Reply.ok(out);
    }

    /**
     * F {uid, pay_type 0, amount 0, goods_name, platform_id, buy_type 0, friends_id, course_id}: signs
     * the user's attendees up for a free course (is_free 1) as a paid order of amount 0; data {status
     * 1, code}. A paid course, no or foreign attendees, or a course already signed up for are refused.
     */
    private Reply payFree(Req req) {
        JsonObject u = user(req.s("uid"));
        if (u == null) {
            return Reply.fail("401", "请先登录");
        }
        JsonObject course = db.table("courses").get(req.s("course_id"));
        if (course == null) {
            return Reply.fail("404", "课程不存在");
        }
        if (!"1".equals(Store.str(course, "is_free"))) {
            return Reply.fail("400", "该课程不是免费课程");
        }
        String[] ids = req.s("friends_id").isEmpty() ? new String[0] : req.s("friends_id").split(",");
        if (ids.length == 0) {
            return Reply.fail("400", "请选择上课人");
        }
        for (String id : ids) {
            JsonObject a = db.table("attendees").get(id.trim());
            if (a == null || !Store.str(a, "uid").equals(req.s("uid"))) {
                return Reply.fail("400", "上课人不存在");
            }
        }
        if (CourseApi.bought(db, req.s("uid"), Store.str(course, "id"))) {
            return Reply.fail("400", "您已报名该课程");
        }
        long now = System.currentTimeMillis();
        String code = MoneyApi.orderCode(now, random);
        JsonObject order = new JsonObject();
        order.addProperty("code", code);
        order.add("uid", u.get("uid"));
        order.addProperty("status", 1);
        order.addProperty("pay_type", "0");
        order.addProperty("pay_type_name", "免费报名");
        order.addProperty("buy_type", "0");
        order.add("goods_id", course.get("id"));
        order.add("course_id", course.get("id"));
        order.add("cate_id", course.get("cate_id"));
        order.add("goods_name", course.get("name"));
        order.addProperty("amount", 0);
        order.addProperty("ordermoney", 0);
        order.addProperty("buy_num", ids.length);
        order.addProperty("friends_id", req.s("friends_id"));
        order.addProperty("cId", "");
        order.addProperty("coupon_code", "");
        order.addProperty("vip_id", "");
        order.addProperty("trade_no", code);
        order.addProperty("third_trade_no", "");
        order.addProperty("platform_id", req.s("platform_id"));
        order.addProperty("charge_back_reason", "");
        order.addProperty("create_at", now);
        order.addProperty("update_at", now);
        db.table("orders").insert(order);
        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        data.addProperty("code", code);
        return Reply.ok("报名成功", data);
    }

    /** G ?userId=&courseId=: the user likes the course once; its likeNum goes up. data {likeNum}. */
    private Reply like(Req req) {
        if (user(req.s("userId")) == null) {
            return Reply.fail("401", "请先登录");
        }
        JsonObject course = db.table("courses").get(req.s("courseId"));
        if (course == null) {
            return Reply.fail("404", "课程不存在");
        }
        for (JsonObject l : db.table("course_likes").where("uid", req.s("userId"))) {
            if (Store.str(l, "course_id").equals(Store.str(course, "id"))) {
                return Reply.fail("400", "您已经点过赞了");
            }
        }
        JsonObject like = new JsonObject();
        like.addProperty("uid", Long.parseLong(req.s("userId")));
        like.add("course_id", course.get("id"));
        like.addProperty("create_at", System.currentTimeMillis());
        db.table("course_likes").insert(like);
        course.addProperty("likeNum", (long) Store.num(course, "likeNum") + 1);
        JsonObject data = new JsonObject();
        data.add("likeNum", course.get("likeNum"));
        return Reply.ok("点赞成功", data);
    }

    /**
     * G ?uId=&money=&type=1&cId=&payPwd=: a tip of money (yuan, up to 2 decimals) from the balance,
     * with the user's pay password; the balance drops and a spend record is written.
     */
    private Reply tip(Req req) {
        JsonObject u = user(req.s("uId"));
        if (u == null) {
            return Reply.fail("401", "请先登录");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(req.s("money").trim());
        } catch (NumberFormatException e) {
            return Reply.fail("400", "请输入打赏金额");
        }
        if (money.signum() <= 0 || money.stripTrailingZeros().scale() > 2) {
            return Reply.fail("400", "请输入打赏金额");
        }
        if (Store.str(u, "pay_number").isEmpty()) {
            return Reply.fail("400", "请先设置支付密码");
        }
        if (!Store.str(u, "pay_number").equals(req.s("payPwd"))) {
            return Reply.fail("400", "支付密码错误");
        }
        BigDecimal balance = new BigDecimal(Store.str(u, "banlance").isEmpty() ? "0" : Store.str(u, "banlance"));
        if (balance.compareTo(money) < 0) {
            return Reply.fail("400", "余额不足");
        }
        u.addProperty("banlance", balance.subtract(money));
        long now = System.currentTimeMillis();
        JsonObject record = MoneyApi.spend(db, u, MoneyApi.orderCode(now, random), money, now);
        record.addProperty("goods_id", req.s("cId").isEmpty() ? "0" : req.s("cId"));
        record.addProperty("goods_name", "打赏");
        record.addProperty("friends_id", "");
        record.addProperty("buy_num", 0);
        record.addProperty("buy_type", req.s("type"));
        return Reply.ok("打赏成功", null);
    }
}
