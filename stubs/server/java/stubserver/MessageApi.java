// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's own friend and group tables (chat itself runs on the IM SDK): friends (one row per
 * direction), friend_requests, chat_groups (group_id = the IM group id) and chat_group_members.
 */
final class MessageApi {

    private final Store db;

    MessageApi(Store db) {
        this.db = db;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("message/queryFriendList.do", this::friendList);
        r.put("message/get_user_joined_chat_group_list.do", this::joinedGroups);
        r.put("message/searchByUid.do", this::searchByUid);
        r.put("message/queryRequestLog.do", this::requestLog);
    }

    /** The user's friends as {friend_uid, nickname, avatar, mobile}. */
    private JsonArray friendsOf(String uid) {
        JsonArray out = new JsonArray();
        for (JsonObject f : db.table("friends").where("user_id", uid)) {
            JsonObject u = db.table("users").get(Store.str(f, "friend_id"));
            if (u != null) {
                JsonObject row = Store.pick(u, "nickname", "avatar", "mobile");
                row.add("friend_uid", u.get("uid"));
                out.add(row);
            }
        }
        return out;
    }

    /** The groups the user is in (not left, not dissolved): their member rows for that user. */
    private List<JsonObject> joined(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : db.table("chat_group_members").where("user_id", uid)) {
            JsonObject g = db.table("chat_groups").first("group_id", Store.str(m, "group_id"));
            if (g != null && !"1".equals(Store.str(m, "is_exit")) && !"1".equals(Store.str(g, "is_delete"))) {
                out.add(m);
            }
        }
        return out;
    }

    private List<JsonObject> members(String groupId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : db.table("chat_group_members").where("group_id", groupId)) {
            if (!"1".equals(Store.str(m, "is_exit"))) {
                out.add(m);
            }
        }
        return out;
    }

    /** J {userId}: FriendBean data {friendList}. */
    private Reply friendList(Req req) {
        JsonObject data = new JsonObject();
        data.add("friendList", friendsOf(req.s("userId")));
        return Reply.ok(data);
    }

    /** G ?user_id=: GroupBean data, one row per group with its members (camelCase keys; isAdmin 1 = the owner). */
    private Reply joinedGroups(Req req) {
        JsonArray rows = new JsonArray();
        for (JsonObject mine : joined(req.s("user_id"))) {
            JsonObject g = db.table("chat_groups").first("group_id", Store.str(mine, "group_id"));
            JsonObject row = new JsonObject();
            row.add("id", g.get("id"));
            row.add("groupId", g.get("group_id"));
            row.add("groupName", g.get("group_name"));
            row.add("groupNick", g.get("group_name"));
            row.addProperty("avater", "");
            row.add("userId", mine.get("user_id"));
            row.add("userNick", mine.get("user_nick"));
            row.add("isExit", mine.get("is_exit"));
            row.add("msgNotDisturb", mine.get("msg_not_disturb"));
            row.add("isAdmin", mine.get("is_admin"));
            row.add("createAt", g.get("create_at"));
            JsonArray list = new JsonArray();
            for (JsonObject m : members(Store.str(g, "group_id"))) {
                JsonObject item = new JsonObject();
                item.add("userId", m.get("user_id"));
                item.add("isAdmin", m.get("is_admin"));
                item.addProperty("avater", Store.str(db.table("users").get(Store.str(m, "user_id")), "avatar"));
                list.add(item);
            }
            row.add("members", list);
            rows.add(row);
        }
        JsonObject root = new JsonObject();
        root.addProperty("code", "200");
        root.addProperty("msg", "成功");
        root.addProperty("totalRecord", rows.size());
        root.addProperty("totalPage", 1);
        root.add("data", rows);
        return Reply.json(root);
    }

    /** G ?uid=: SearchLocalFriendBean data {friendList, groupList[{group_id, group_name, menberList[{user_id, avatar}]}]}. */
    private Reply searchByUid(Req req) {
        JsonArray groups = new JsonArray();
        for (JsonObject mine : joined(req.s("uid"))) {
            JsonObject g = db.table("chat_groups").first("group_id", Store.str(mine, "group_id"));
            JsonObject row = Store.pick(g, "group_id", "group_name");
            JsonArray list = new JsonArray();
            for (JsonObject m : members(Store.str(g, "group_id"))) {
                JsonObject item = new JsonObject();
                item.addProperty("user_id", Store.str(m, "user_id"));
                item.addProperty("avatar", Store.str(db.table("users").get(Store.str(m, "user_id")), "avatar"));
                list.add(item);
            }
            row.add("menberList", list);
            groups.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("friendList", friendsOf(req.s("uid")));
        data.add("groupList", groups);
        return Reply.ok(data);
    }

    /** J {acceptId}: AddHistoryBean data {addfriendList}, newest first; isAdd "1" pending, "2" added. */
    private Reply requestLog(Req req) {
        JsonArray list = new JsonArray();
        List<JsonObject> asked = db.table("friend_requests").where("accept_id", req.s("acceptId"));
        for (int i = asked.size() - 1; i >= 0; i--) {
            JsonObject u = db.table("users").get(Store.str(asked.get(i), "request_id"));
            if (u != null) {
                JsonObject row = Store.pick(u, "nickname", "avatar");
                row.add("friend_uid", u.get("uid"));
                row.add("request_msg", asked.get(i).get("request_msg"));
                row.addProperty("isAdd", Store.str(asked.get(i), "is_add"));
                list.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("addfriendList", list);
        return Reply.ok(data);
    }
}
