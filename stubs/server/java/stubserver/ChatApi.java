// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * What the chat screens ask of the app's server about one other user: their profile as the
 * logged-in user sees it (PersonalHomeActivity, SingleChatSetting), the remark and label the user
 * gives a friend (TagActivity) and do-not-disturb for a friend's messages (SingleChatSetting).
 * The per-friend settings live on the user's own row of the friends table (one row per direction);
 * do-not-disturb for someone who is no friend (e.g. a course advisor) in a chat_settings row
 * {user_id, other_id, msg_not_disturb}.
 */
final class ChatApi {

    private final Store db;

    ChatApi(Store db) {
        this.db = db;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("message/queryUserInfo.do", this::userInfo);
        r.put("message/updateFriendInfo.do", this::updateFriendInfo);
        r.put("message/updateFriendMsgNotDisturb.do", this::notDisturb);
    }

    /** The row of userId's friends that names friendId, or null when they are not friends. */
    private JsonObject friendRow(String userId, String friendId) {
        return rowAbout("friends", "friend_id", userId, friendId);
    }

    /** userId's chat_settings row for someone who is not their friend, or null. */
    private JsonObject stranger(String userId, String otherId) {
        return rowAbout("chat_settings", "other_id", userId, otherId);
    }

    /** userId's row of the table whose column names the other user, or null. */
    private JsonObject rowAbout(String table, String column, String userId, String otherId) {
        for (JsonObject row : db.table(table).where("user_id", userId)) {
            if (Store.str(row, column).equals(otherId)) {
                return row;
            }
        }
        return null;
    }

    /**
     * J {userId, friendId}: PersonalHomeBean data, friendId's profile with what userId set for
     * them (set_remark, set_label, msg_not_disturb), is_friend "1"/"0", and isAdd "1" when
     * friendId has asked userId to be friends and userId has not answered yet.
     */
    private Reply userInfo(Req req) {
        JsonObject u = db.table("users").get(req.s("friendId"));
        if (u == null) {
            return Reply.fail("402", "用户不存在");
        }
        JsonObject data = Store.pick(u, "uid", "nickname", "avatar", "mobile", "sex", "position", "work_info");
        JsonObject f = friendRow(req.s("userId"), req.s("friendId"));
        data.addProperty("set_remark", Store.str(f, "friend_remark"));
        data.addProperty("set_label", Store.str(f, "friend_label"));
        String muted = Store.str(f != null ? f : stranger(req.s("userId"), req.s("friendId")), "msg_not_disturb");
        data.addProperty("msg_not_disturb", muted.isEmpty() ? "0" : muted);
        data.addProperty("is_friend", f == null ? "0" : "1");
        String asked = "0";
        for (JsonObject q : db.table("friend_requests").where("request_id", req.s("friendId"))) {
            if (Store.str(q, "accept_id").equals(req.s("userId")) && "1".equals(Store.str(q, "is_add"))) {
                asked = "1";
            }
        }
        data.addProperty("isAdd", asked);
        return Reply.ok(data);
    }

    /** J {userId, friendId, friendLabel, friendMark}: the label and remark userId gives a friend. */
    private Reply updateFriendInfo(Req req) {
        JsonObject f = friendRow(req.s("userId"), req.s("friendId"));
        if (f == null) {
            return Reply.fail("404", "对方不是您的好友");
        }
        f.addProperty("friend_label", req.s("friendLabel"));
        f.addProperty("friend_remark", req.s("friendMark"));
        return Reply.ok("修改成功", null);
    }

    /** J {uid, friendId, msg_not_disturb "0"/"1"}: whether uid is disturbed by the other user's messages. */
    private Reply notDisturb(Req req) {
        String uid = req.s("uid");
        String other = req.s("friendId");
        if (db.table("users").get(uid) == null || db.table("users").get(other) == null) {
            return Reply.fail("402", "用户不存在");
        }
        JsonObject row = friendRow(uid, other);
        if (row == null) {
            row = stranger(uid, other);
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("user_id", Integer.parseInt(uid));
            row.addProperty("other_id", Integer.parseInt(other));
            db.table("chat_settings").insert(row);
        }
        row.addProperty("msg_not_disturb", "1".equals(req.s("msg_not_disturb")) ? "1" : "0");
        return Reply.ok("修改成功", null);
    }
}
