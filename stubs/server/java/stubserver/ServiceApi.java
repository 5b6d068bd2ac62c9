// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;

/**
 * Customer service and sharing: the advisors (each an account of the users table, so chat goes to
 * its uid) and the points a user earns for sharing a course. A share can't be checked by the
 * server (the app reports it after the share sheet completes), so it pays once a day.
 */
final class ServiceApi {

    /** Points for the first share of a day. */
    static final int SHARE_SCORE = 10;
    /** score_records.scoreTypeId / stype of a share reward. */
    static final int SHARE_TYPE = 3;

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private final Store db;

    ServiceApi(Store db) {
        this.db = db;
    }

    void register(Map<String, StubServer.Route> r) {
        r.putIfAbsent("message/getServiceList.do", this::serviceList);
        r.putIfAbsent("user/customer_consult.do", this::consult);
        r.putIfAbsent("score/invitation.do", this::invitation);
    }

    /** G: data [{uid, nickname, avatar}] of the advisors. */
    private Reply serviceList(Req req) {
        JsonArray out = new JsonArray();
        for (JsonObject a : db.table("advisors").rows) {
            JsonObject user = db.table("users").get(Store.str(a, "uid"));
            if (user != null) {
                out.add(Store.pick(user, "uid", "nickname", "avatar"));
            }
        }
        return Reply.ok(out);
    }

    /** G ?uid=: the advisor's page (content HTML), phone, nickname and sex. */
    private Reply consult(Req req) {
        JsonObject a = db.table("advisors").get(req.s("uid"));
        JsonObject user = a == null ? null : db.table("users").get(req.s("uid"));
        if (user == null) {
            return Reply.fail("404", "顾问不存在");
        }
        JsonObject data = Store.pick(a, "content", "mobile", "sex");
        data.add("nickname", user.get("nickname"));
        return Reply.ok(data);
    }

    /**
     * G ?uId=: the share reward. The first share of the day adds SHARE_SCORE points to the user's
     * score with a record; later ones that day earn nothing (201).
     */
    private Reply invitation(Req req) {
        JsonObject user = req.s("uId").isEmpty() ? null : db.table("users").get(req.s("uId"));
        if (user == null) {
            return Reply.fail("401", "请先登录");
        }
        LocalDate today = LocalDate.now(ZONE);
        for (JsonObject r : db.table("score_records").where("uid", Store.str(user, "uid"))) {
            LocalDate day = Instant.ofEpochMilli((long) Store.num(r, "createAt")).atZone(ZONE).toLocalDate();
            if (Store.num(r, "scoreTypeId") == SHARE_TYPE && day.equals(today)) {
                return Reply.fail("201", "今日分享奖励已领取");
            }
        }
        user.addProperty("score", (long) Store.num(user, "score") + SHARE_SCORE);
        JsonObject record = new JsonObject();
        record.add("uid", user.get("uid"));
        record.addProperty("createAt", System.currentTimeMillis());
        record.addProperty("shopId", 0);
        record.addProperty("scoreTypeId", SHARE_TYPE);
        record.addProperty("score", SHARE_SCORE);
        record.addProperty("shopPicture", "");
        record.addProperty("stype", String.valueOf(SHARE_TYPE));
        record.addProperty("scoreName", "分享奖励");
        db.table("score_records").insert(record);
        return Reply.ok("分享成功，获得" + SHARE_SCORE + "积分", null);
    }
}
