// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Customer service: the advisors (each an account of the users table, so chat goes to its uid).
 * The share reward (score/invitation.do) is MemberApi's.
 */
final class ServiceApi {

    private final Store db;

    ServiceApi(Store db) {
        this.db = db;
    }

    void register(Map<String, StubServer.Route> r) {
        r.putIfAbsent("message/getServiceList.do", this::serviceList);
        r.putIfAbsent("user/customer_consult.do", this::consult);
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

}
