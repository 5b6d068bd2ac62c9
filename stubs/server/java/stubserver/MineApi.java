// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The mine tab's account screens: the money summary, changing the login password, feedback and
 * the app's published versions.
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
