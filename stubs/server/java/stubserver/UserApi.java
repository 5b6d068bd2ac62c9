// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts: existence check and profile, login (phone or WeChat/QQ), SMS codes, registering,
 * password reset by code, profile update and the inviter's name. Passwords arrive already hashed
 * by the app (md5(md5(p) + "ceolesson")) and are compared as they are.
 */
final class UserApi {

    /** How long an SMS code stays good. */
    static final long CODE_MILLIS = 10 * 60 * 1000L;

    private final Store db;
    private final SecureRandom random = new SecureRandom();

    UserApi(Store db) {
        this.db = db;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("user/get_base_user_info.do", this::baseInfo);
        r.put("user/login.do", this::login);
        r.put("user/thirdLogin.do", this::thirdLogin);
        r.put("shortMsg/get_msg_code.do", this::msgCode);
        r.put("user/regist.do", this::regist);
        r.put("user/update_user_password_useCode.do", this::resetPassword);
        r.put("user/update_user_info.do", this::updateInfo);
        r.put("user/getDependence.do", this::dependence);
    }

    /** The user whose current token this is, or null. */
    static JsonObject byToken(Store db, String token) {
        return token == null || token.isEmpty() ? null : db.table("users").first("token", token);
    }

    /** F {mobile}: 200 registered / 402 not. F {token, uid}: the profile (UserInfoBean). */
    private Reply baseInfo(Req req) {
        String mobile = req.p("mobile");
        if (mobile != null) {
            return !mobile.isEmpty() && db.table("users").first("mobile", mobile) != null
                    ? Reply.ok("账号已注册", null) : Reply.fail("402", "账号未注册");
        }
        JsonObject u = byToken(db, req.p("token"));
        if (u == null || !Store.str(u, "uid").equals(req.s("uid"))) {
            return Reply.fail("401", "登录已失效，请重新登录");
        }
        JsonObject data = Store.pick(u, "uid", "mobile", "username", "nickname", "avatar", "token", "sex",
                "position", "work_info", "prov", "city", "dist", "identity_name", "total");
        data.add("nickName", u.get("nickname"));
        data.add("personNO", u.get("person_no"));
        return Reply.ok(data);
    }

    /** F {loginName, password}: 402 unknown phone, 403 wrong password, else LoginBean data with a new token. */
    private Reply login(Req req) {
        JsonObject u = req.s("loginName").isEmpty() ? null : db.table("users").first("mobile", req.s("loginName"));
        if (u == null) {
            return Reply.fail("402", "账号未注册");
        }
        if (!Store.str(u, "password").equals(req.s("password"))) {
            return Reply.fail("403", "账号或密码错误");
        }
        return Reply.ok("登录成功", loginData(u));
    }

    /** J {type 1 WeChat / 2 QQ, openId, sex, avatar, name}: the account bound to that openId, made on first use. */
    private Reply thirdLogin(Req req) {
        String column = "1".equals(req.p("type")) ? "wx_openid" : "2".equals(req.p("type")) ? "qq_openid" : null;
        if (column == null || req.s("openId").isEmpty()) {
            return Reply.fail("400", "登录方式或账号有误");
        }
        JsonObject u = db.table("users").first(column, req.s("openId"));
        if (u == null) {
            u = newUser("", "");
            u.addProperty(column, req.s("openId"));
            u.addProperty("username", column + "_" + req.s("openId"));
            u.addProperty("nickname", req.s("name"));
            u.addProperty("avatar", req.s("avatar"));
            u.addProperty("sex", req.s("sex"));
        }
        return Reply.ok("登录成功", loginData(u));
    }

    /** F {phone, type 1 register / 2 reset}: issues a 6-digit code for that phone and type, returned as data.code. */
    private Reply msgCode(Req req) {
        String phone = req.s("phone");
        String type = req.s("type");
        boolean known = db.table("users").first("mobile", phone) != null;
        if (phone.isEmpty() || !("1".equals(type) || "2".equals(type))) {
            return Reply.fail("400", "手机号或类型有误");
        }
        if ("1".equals(type) && known) {
            return Reply.fail("401", "账号已注册");
        }
        if ("2".equals(type) && !known) {
            return Reply.fail("402", "账号未注册");
        }
        Store.Table codes = db.table("sms_codes");
        codes.rows.removeIf(c -> Store.str(c, "phone").equals(phone) && Store.str(c, "type").equals(type));
        JsonObject c = new JsonObject();
        c.addProperty("phone", phone);
        c.addProperty("type", type);
        c.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        c.addProperty("create_at", System.currentTimeMillis());
        codes.insert(c);
        JsonObject data = new JsonObject();
        data.add("code", c.get("code"));
        return Reply.ok("验证码已发送", data);
    }

    /** The issued code for phone and type if it matches and is still good; it is used up. */
    private boolean takeCode(String phone, String type, String code) {
        for (JsonObject c : db.table("sms_codes").where("phone", phone)) {
            if (Store.str(c, "type").equals(type) && Store.str(c, "code").equals(code)
                    && System.currentTimeMillis() - (long) Store.num(c, "create_at") <= CODE_MILLIS) {
                db.table("sms_codes").rows.remove(c);
                return true;
            }
        }
        return false;
    }

    /** F {mobile, username, msg_code, password}: RegisterBean data {mobile}. */
    private Reply regist(Req req) {
        String mobile = req.s("mobile");
        if (mobile.isEmpty() || req.s("password").isEmpty()) {
            return Reply.fail("400", "手机号和密码不能为空");
        }
        if (db.table("users").first("mobile", mobile) != null) {
            return Reply.fail("401", "账号已注册");
        }
        if (!takeCode(mobile, "1", req.s("msg_code"))) {
            return Reply.fail("400", "验证码错误或已过期");
        }
        JsonObject u = newUser(mobile, req.s("password"));
        u.addProperty("username", req.p("username") == null ? mobile : req.p("username"));
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        return Reply.ok("注册成功", data);
    }

    /** F {code, newPassword, mobile}: the outcome is read from data.code, so data always carries it. */
    private Reply resetPassword(Req req) {
        JsonObject u = db.table("users").first("mobile", req.s("mobile"));
        String code;
        String msg;
        if (u == null || req.s("mobile").isEmpty()) {
            code = "402";
            msg = "账号未注册";
        } else if (req.s("newPassword").isEmpty()) {
            code = "400";
            msg = "新密码不能为空";
        } else if (!takeCode(req.s("mobile"), "2", req.s("code"))) {
            code = "400";
            msg = "验证码错误或已过期";
        } else {
            u.addProperty("password", req.s("newPassword"));
            u.addProperty("token", "");
            code = "200";
            msg = "密码已重置";
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        return Reply.envelope(code, msg, data);
    }

    /**
     * F {token, nickname, imageName?, personNo, sex, position, work_info?, prov?, city?, dist?, invite?}:
     * stores what was sent. An invite code names the inviter and makes the user a share-plan user.
     */
    private Reply updateInfo(Req req) {
        JsonObject u = byToken(db, req.p("token"));
        if (u == null) {
            return Reply.fail("401", "登录已失效，请重新登录");
        }
        JsonObject inviter = null;
        String invite = req.s("invite");
        if (!invite.isEmpty()) {
            inviter = db.table("users").first("invite_code", invite);
            if (inviter == null || inviter == u) {
                return Reply.fail("400", "邀请码不存在");
            }
            if (!Store.str(u, "parent_uid").isEmpty() && !Store.str(u, "parent_uid").equals(Store.str(inviter, "uid"))) {
                return Reply.fail("400", "已填写过邀请码");
            }
        }
        String[][] columns = {{"nickname", "nickname"}, {"imageName", "avatar"}, {"personNo", "person_no"},
                {"sex", "sex"}, {"position", "position"}, {"work_info", "work_info"}, {"prov", "prov"},
                {"city", "city"}, {"dist", "dist"}};
        for (String[] c : columns) {
            if (req.p(c[0]) != null) {
                u.addProperty(c[1], req.p(c[0]));
            }
        }
        if (inviter != null) {
            u.add("parent_uid", inviter.get("uid"));
            u.addProperty("status", 1);
        }
        return Reply.ok("修改成功", null);
    }

    /** G ?phone=<username>: the inviter's nickname as data; 201 when the user has none. */
    private Reply dependence(Req req) {
        JsonObject u = db.table("users").first("username", req.s("phone"));
        if (u == null) {
            u = db.table("users").first("mobile", req.s("phone"));
        }
        JsonObject inviter = u == null ? null : db.table("users").get(Store.str(u, "parent_uid"));
        return inviter == null ? Reply.fail("201", "暂无推荐人") : Reply.ok(Store.str(inviter, "nickname"));
    }

    /** A new ordinary user with its own invite code; nickname starts as the phone number. */
    private JsonObject newUser(String mobile, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("mobile", mobile);
        u.addProperty("username", mobile);
        u.addProperty("password", password);
        u.addProperty("token", "");
        u.addProperty("nickname", mobile);
        u.addProperty("avatar", "");
        u.addProperty("sex", "0");
        for (String f : new String[]{"person_no", "position", "work_info", "prov", "city", "dist", "pay_number", "parent_uid"}) {
            u.addProperty(f, "");
        }
        u.addProperty("identity_name", "普通会员");
        u.addProperty("grade", 1);
        u.addProperty("status", 0);
        for (String f : new String[]{"total", "banlance", "score", "profitTotal", "moneyReward"}) {
            u.addProperty(f, 0);
        }
        u.addProperty("create_at", System.currentTimeMillis());
        db.table("users").insert(u);
        u.addProperty("invite_code", "CEO" + (100000 + (long) Store.num(u, "uid")));
        return u;
    }

    /** LoginBean data, with a fresh token for this session. */
    private static JsonObject loginData(JsonObject u) {
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return Store.pick(u, "uid", "mobile", "username", "avatar", "nickname", "token", "total", "identity_name");
    }
}
