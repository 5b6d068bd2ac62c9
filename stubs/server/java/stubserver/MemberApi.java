// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The mine tab's people and points: customers (users whose parent_uid is me: level 1; theirs:
 * level 2), the share plan (users.grade 1 ordinary / above 1 partner; users.status 0 not joined),
 * the VIP tier from lifetime spend (users.total) and its medals, and the points mall (users.score,
 * score_goods, score_records; a coupon good becomes a coupons row).
 */
final class MemberApi {

    /** Points for a reported share, at most once a day (the share itself can't be checked). */
    static final int SHARE_POINTS = 10;
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final long CHINA = 8 * 60 * 60 * 1000L;

    private final Store db;

    MemberApi(Store db) {
        this.db = db;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("user/getGrade.do", req -> withUser(req.s("uId"), u -> Reply.ok((int) Store.num(u, "grade"))));
        r.put("user/getStatus.do", this::status);
        r.put("user/verifyCode.do", this::verifyCode);
        r.put("user/getTotalCount.do", req -> withUser(req.s("uId"), u -> Reply.ok(level1(u).size() + level2(u).size())));
        r.put("user/memberList.do", req -> withUser(req.s("uId"), this::memberList));
        r.put("code/getInvite.do", req -> withUser(req.s("uId"), u -> Reply.ok(Store.str(u, "invite_code"))));
        r.put("share/shareMemberList.do", req -> withUser(req.s("userId"), this::shareMembers));
        r.put("user/getMoneyTotal.do", req -> withUser(req.s("uId"), u -> Reply.ok(Store.pick(u, "banlance", "total"))));
        r.put("user/getMyMadel.do", this::medals);
        r.put("score/getmyScore.do", req -> withUser(req.s("uId"), u -> {
            JsonObject data = person(u);
            data.add("score", u.get("score"));
            return Reply.ok(data);
        }));
        r.put("score/getShopList.do", req -> Reply.ok(goods(false)));
        r.put("score/getRecommendShop.do", req -> Reply.ok(goods(true)));
        r.put("score/getScoreDetail.do", req -> withUser(req.s("uId"), u -> Reply.ok(MoneyApi.array(
                MoneyApi.newestFirst(db.table("score_records").where("uid", Store.str(u, "uid")), "createAt")))));
        r.put("score/exchangeShop.do", this::exchange);
        r.put("score/invitation.do", req -> withUser(req.s("uId"), this::sharePoints));
    }

    private interface UserReply {
        Reply handle(JsonObject user) throws Exception;
    }

    private Reply withUser(String uid, UserReply then) throws Exception {
        JsonObject u = uid.isEmpty() ? null : db.table("users").get(uid);
        return u == null ? Reply.fail("401", "用户不存在") : then.handle(u);
    }

    /** A row with its snake_case keys in camelCase (create_at becomes createAt). */
    static JsonObject camel(JsonObject row) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            StringBuilder key = new StringBuilder();
            boolean up = false;
            for (char c : e.getKey().toCharArray()) {
                if (c == '_') {
                    up = key.length() > 0;
                } else {
                    key.append(up ? Character.toUpperCase(c) : c);
                    up = false;
                }
            }
            out.add(key.toString(), e.getValue().deepCopy());
        }
        return out;
    }

    /** What others may see of a user, camelCase; authority is the share-plan grade. */
    static JsonObject person(JsonObject u) {
        JsonObject out = camel(Store.pick(u, "uid", "username", "nickname", "avatar", "sex", "mobile", "prov",
                "city", "dist", "identity_name", "create_at"));
        out.addProperty("authority", Store.str(u, "grade"));
        return out;
    }

    private List<JsonObject> level1(JsonObject u) {
        return db.table("users").where("parent_uid", Store.str(u, "uid"));
    }

    private List<JsonObject> level2(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject child : level1(u)) {
            out.addAll(level1(child));
        }
        return out;
    }

    private static JsonArray people(List<JsonObject> users, boolean sharePlanOnly) {
        JsonArray out = new JsonArray();
        for (JsonObject u : users) {
            if (!sharePlanOnly || Store.num(u, "status") != 0) {
                out.add(person(u));
            }
        }
        return out;
    }

    /** data SharePersonBean: my level-1 and level-2 customers and their counts. */
    private Reply memberList(JsonObject u) {
        JsonObject data = new JsonObject();
        JsonArray first = people(level1(u), false);
        JsonArray second = people(level2(u), false);
        data.addProperty("count", first.size());
        data.addProperty("on_count", second.size());
        data.add("userInfos", first);
        data.add("on_userInfos", second);
        return Reply.ok(data);
    }

    /** data {userCode, membersList, on_membersList}: my invite code and the level-1 / level-2 share-plan members. */
    private Reply shareMembers(JsonObject u) {
        JsonObject data = new JsonObject();
        data.add("userCode", u.get("invite_code"));
        data.add("membersList", people(level1(u), true));
        data.add("on_membersList", people(level2(u), true));
        return Reply.ok(data);
    }

    /** G ?phone=<user name>: data 0 while the user has not joined the share plan. */
    private Reply status(Req req) {
        JsonObject u = db.table("users").first("username", req.s("phone"));
        if (u == null) {
            u = db.table("users").first("mobile", req.s("phone"));
        }
        return u == null || req.s("phone").isEmpty() ? Reply.fail("401", "用户不存在") : Reply.ok((int) Store.num(u, "status"));
    }

    /** G ?uId=&invite=: joins the share plan under the owner of that invite code (as update_user_info's invite does). */
    private Reply verifyCode(Req req) throws Exception {
        return withUser(req.s("uId"), u -> {
            JsonObject inviter = req.s("invite").isEmpty() ? null : db.table("users").first("invite_code", req.s("invite"));
            if (inviter == null || inviter == u) {
                return Reply.fail("400", "邀请码不存在");
            }
            String parent = Store.str(u, "parent_uid");
            if (!parent.isEmpty() && !parent.equals(Store.str(inviter, "uid"))) {
                return Reply.fail("400", "已填写过邀请码");
            }
            u.add("parent_uid", inviter.get("uid"));
            u.addProperty("status", 1);
            return Reply.ok("加入成功", null);
        });
    }

    /** G ?member=<tier 1..4>: the medals of that tier and below. */
    private Reply medals(Req req) {
        double tier;
        try {
            tier = Double.parseDouble(req.s("member"));
        } catch (NumberFormatException e) {
            return Reply.fail("400", "会员等级有误");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : db.table("medals").rows) {
            if (Store.num(m, "memberRank") <= tier) {
                rows.add(m);
            }
        }
        rows.sort((a, b) -> Double.compare(Store.num(a, "memberRank"), Store.num(b, "memberRank")));
        return Reply.ok(MoneyApi.array(rows));
    }

    /** The goods on sale (upperState 1), or only the recommended ones. */
    private JsonArray goods(boolean recommended) {
        JsonArray out = new JsonArray();
        for (JsonObject g : db.table("score_goods").rows) {
            if (Store.num(g, "upperState") == 1 && (!recommended || Store.num(g, "isRecommend") == 1)) {
                out.add(g);
            }
        }
        return out;
    }

    /**
     * G ?uId=&score=&shopId=: the good's own needScore is what it costs; a score that differs from it
     * (a stale or altered price) is refused, and so is a user with fewer points.
     */
    private Reply exchange(Req req) throws Exception {
        return withUser(req.s("uId"), u -> {
            JsonObject good = db.table("score_goods").get(req.s("shopId"));
            long now = System.currentTimeMillis();
            if (good == null || Store.num(good, "upperState") != 1) {
                return Reply.fail("400", "商品不存在或已下架");
            }
            if (Store.num(good, "failAt") > 0 && Store.num(good, "failAt") < now) {
                return Reply.fail("400", "商品已过期");
            }
            int need = (int) Store.num(good, "needScore");
            if (!req.s("score").equals(String.valueOf(need))) {
                return Reply.fail("400", "商品积分已变动，请重新进入");
            }
            if (Store.num(u, "score") < need) {
                return Reply.fail("400", "积分不足");
            }
            u.addProperty("score", (int) Store.num(u, "score") - need);
            JsonObject record = new JsonObject();
            record.add("uid", u.get("uid"));
            record.addProperty("createAt", now);
            record.add("shopId", good.get("id"));
            record.add("scoreTypeId", good.get("scoreTypeId"));
            record.addProperty("score", -need);
            record.add("shopPicture", good.get("thumbnail"));
            record.add("stype", good.get("stype"));
            record.add("scoreName", good.get("shopName"));
            db.table("score_records").insert(record);
            if ("1".equals(Store.str(good, "stype"))) {
                JsonObject coupon = new JsonObject();
                coupon.add("uid", u.get("uid"));
                coupon.add("shopId", good.get("id"));
                coupon.add("shopPrice", good.get("price"));
                coupon.add("priceCondition", good.get("priceCondition"));
                coupon.addProperty("score", need);
                coupon.add("scoreName", good.get("shopName"));
                coupon.add("scoreTypeId", good.get("scoreTypeId"));
                coupon.addProperty("stype", "1");
                coupon.addProperty("isUse", 0);
                Calendar until = Calendar.getInstance();
                until.setTimeInMillis(now);
                until.add(Calendar.MONTH, (int) Store.num(good, "month"));
                coupon.addProperty("failAt", Store.num(good, "month") > 0 ? until.getTimeInMillis() : (long) Store.num(good, "failAt"));
                coupon.addProperty("createAt", now);
                coupon.add("shopPicture", good.get("thumbnail"));
                db.table("coupons").insert(coupon);
            }
            return Reply.ok("兑换成功", null);
        });
    }

    /** A reported share: SHARE_POINTS points, once per day (China time). */
    private Reply sharePoints(JsonObject u) {
        long now = System.currentTimeMillis();
        for (JsonObject r : db.table("score_records").where("uid", Store.str(u, "uid"))) {
            if ("3".equals(Store.str(r, "stype")) && ((long) Store.num(r, "createAt") + CHINA) / DAY == (now + CHINA) / DAY) {
                return Reply.fail("201", "今日分享积分已领取");
            }
        }
        u.addProperty("score", (int) Store.num(u, "score") + SHARE_POINTS);
        JsonObject record = new JsonObject();
        record.add("uid", u.get("uid"));
        record.addProperty("createAt", now);
        record.addProperty("shopId", 0);
        record.addProperty("scoreTypeId", 3);
        record.addProperty("score", SHARE_POINTS);
        record.addProperty("shopPicture", "");
        record.addProperty("stype", "3");
        record.addProperty("scoreName", "分享奖励");
        db.table("score_records").insert(record);
        return Reply.ok("分享成功，积分+" + SHARE_POINTS, null);
    }
}
