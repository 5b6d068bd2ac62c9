// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Group chats on the app's own tables (the IM service keeps the chat itself): making a group,
 * its members and their settings, quitting and dismissing. chat_groups.group_id is the IM group id
 * and owner_uid its owner (the member row with is_admin 1); a member who quit or was removed keeps
 * the row with is_exit 1, a dismissed group keeps its row with is_delete 1. Like the IM service,
 * only the owner dismisses, and the owner can neither quit nor be removed.
 */
final class GroupApi {

    private final Store db;

    GroupApi(Store db) {
        this.db = db;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("message/create_chat_group.do", this::create);
        r.put("message/get_chat_group_users.do", this::users);
        r.put("message/add_single_user_to_chat_group.do", this::addUsers);
        r.put("message/remove_single_user_from_chat_group.do", this::removeUsers);
        r.put("message/update_chat_group_message_property.do", this::property);
        r.put("message/updateGroupMsgNotDisturb.do", this::notDisturb);
        r.put("message/delete_chat_group.do", this::dismiss);
        r.put("chat/exitMenberToGroupForHuanxin.do", this::quit);
    }

    /** The group, unless it is unknown or dismissed. */
    private JsonObject group(String groupId) {
        JsonObject g = db.table("chat_groups").first("group_id", groupId);
        return g == null || "1".equals(Store.str(g, "is_delete")) ? null : g;
    }

    /** The user's member row in the group (also one who left), or null. */
    private JsonObject row(String groupId, String uid) {
        for (JsonObject m : db.table("chat_group_members").where("group_id", groupId)) {
            if (Store.str(m, "user_id").equals(uid)) {
                return m;
            }
        }
        return null;
    }

    /** The user's member row when the user is in the group now, or null. */
    private JsonObject member(String groupId, String uid) {
        JsonObject m = row(groupId, uid);
        return m == null || "1".equals(Store.str(m, "is_exit")) ? null : m;
    }

    /** Why the user may not do this in the group: it is gone (404) or they are not in it (403); null when they may. */
    private Reply refused(String groupId, String uid) {
        if (group(groupId) == null) {
            return Reply.fail("404", "群组不存在");
        }
        return member(groupId, uid) == null ? Reply.fail("403", "你不在该群中") : null;
    }

    private JsonObject addMember(String groupId, JsonObject user, String nick, boolean admin) {
        JsonObject m = new JsonObject();
        m.addProperty("group_id", groupId);
        m.add("user_id", user.get("uid"));
        m.addProperty("user_nick", nick.isEmpty() ? Store.str(user, "nickname") : nick);
        m.addProperty("msg_not_disturb", "0");
        m.addProperty("is_admin", admin ? 1 : 0);
        m.addProperty("is_exit", 0);
        return db.table("chat_group_members").insert(m);
    }

    /**
     * G ?group_name&desc&adminId&owner_nickname&max_users&members=uid,uid&member_nicks=nick,nick:
     * a new group with a new IM id, owned by adminId; data {chatGroup, chatGroupItems}.
     */
    private Reply create(Req req) {
        JsonObject owner = db.table("users").get(req.s("adminId"));
        if (owner == null) {
            return Reply.fail("402", "用户不存在");
        }
        String[] uids = req.s("members").isEmpty() ? new String[0] : req.s("members").split(",");
        if (uids.length == 0) {
            return Reply.fail("400", "请选择群成员");
        }
        for (String uid : uids) {
            if (db.table("users").get(uid) == null) {
                return Reply.fail("402", "用户不存在");
            }
        }
        long next = 0;
        for (JsonObject g : db.table("chat_groups").rows) {
            next = Math.max(next, Long.parseLong(Store.str(g, "group_id")));
        }
        String groupId = String.valueOf(next + 1);
        JsonObject g = new JsonObject();
        g.addProperty("group_id", groupId);
        g.addProperty("group_name", req.s("group_name"));
        g.addProperty("desc", req.s("desc"));
        g.add("owner_uid", owner.get("uid"));
        g.addProperty("maxusers", req.s("max_users").isEmpty() ? 100 : Integer.parseInt(req.s("max_users")));
        g.addProperty("is_delete", 0);
        g.addProperty("create_at", System.currentTimeMillis());
        db.table("chat_groups").insert(g);

        String[] nicks = req.s("member_nicks").split(",");
        JsonArray items = new JsonArray();
        items.add(item(addMember(groupId, owner, req.s("owner_nickname"), true)));
        for (int i = 0; i < uids.length; i++) {
            if (member(groupId, uids[i]) == null) {
                items.add(item(addMember(groupId, db.table("users").get(uids[i]), i < nicks.length ? nicks[i] : "", false)));
            }
        }
        JsonObject chatGroup = new JsonObject();
        chatGroup.add("id", g.get("id"));
        chatGroup.add("createAt", g.get("create_at"));
        chatGroup.addProperty("groupId", groupId);
        chatGroup.add("groupName", g.get("group_name"));
        chatGroup.addProperty("isDelete", false);
        chatGroup.add("maxusers", g.get("maxusers"));
        chatGroup.addProperty("groupExpert", Store.str(owner, "uid"));
        JsonObject data = new JsonObject();
        data.add("chatGroup", chatGroup);
        data.add("chatGroupItems", items);
        return Reply.ok(data);
    }

    private static JsonObject item(JsonObject m) {
        JsonObject item = new JsonObject();
        item.add("groupId", m.get("group_id"));
        item.add("userId", m.get("user_id"));
        item.add("userNick", m.get("user_nick"));
        item.add("isAdmin", m.get("is_admin"));
        return item;
    }

    /**
     * G ?group_id&user_id (a member): GroupChatSettingBean data {menberList[{user_id, avatar,
     * group_nick}], group_nick (the group's name), name (mine in it), msg_not_disturb "true"/"false"}.
     */
    private Reply users(Req req) {
        Reply refused = refused(req.s("group_id"), req.s("user_id"));
        if (refused != null) {
            return refused;
        }
        JsonObject g = group(req.s("group_id"));
        JsonObject mine = member(req.s("group_id"), req.s("user_id"));
        JsonArray list = new JsonArray();
        for (JsonObject m : db.table("chat_group_members").where("group_id", req.s("group_id"))) {
            if (!"1".equals(Store.str(m, "is_exit"))) {
                JsonObject item = new JsonObject();
                item.addProperty("user_id", Store.str(m, "user_id"));
                item.addProperty("avatar", Store.str(db.table("users").get(Store.str(m, "user_id")), "avatar"));
                item.addProperty("group_nick", Store.str(m, "user_nick"));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("menberList", list);
        data.add("group_nick", g.get("group_name"));
        data.add("name", mine.get("user_nick"));
        data.addProperty("msg_not_disturb", "1".equals(Store.str(mine, "msg_not_disturb")) ? "true" : "false");
        return Reply.ok(data);
    }

    /** G ?group_id&u_id=uid,uid: the users join (again); ones already in stay as they are. */
    private Reply addUsers(Req req) {
        String groupId = req.s("group_id");
        if (group(groupId) == null) {
            return Reply.fail("404", "群组不存在");
        }
        String[] uids = req.s("u_id").split(",");
        for (String uid : uids) {
            if (db.table("users").get(uid) == null) {
                return Reply.fail("402", "用户不存在");
            }
        }
        for (String uid : uids) {
            JsonObject m = row(groupId, uid);
            JsonObject user = db.table("users").get(uid);
            if (m == null) {
                addMember(groupId, user, "", false);
            } else if ("1".equals(Store.str(m, "is_exit"))) {
                m.addProperty("is_exit", 0);
                m.addProperty("msg_not_disturb", "0");
                m.addProperty("user_nick", Store.str(user, "nickname"));
            }
        }
        return Reply.ok("添加成功", null);
    }

    /** G ?group_id&user_id=uid,uid: the members leave the group; the owner can't be removed. */
    private Reply removeUsers(Req req) {
        String groupId = req.s("group_id");
        JsonObject g = group(groupId);
        if (g == null) {
            return Reply.fail("404", "群组不存在");
        }
        String[] uids = req.s("user_id").split(",");
        for (String uid : uids) {
            if (uid.equals(Store.str(g, "owner_uid"))) {
                return Reply.fail("403", "不能移除群主");
            }
            if (member(groupId, uid) == null) {
                return Reply.fail("404", "该用户不在群中");
            }
        }
        for (String uid : uids) {
            member(groupId, uid).addProperty("is_exit", 1);
        }
        return Reply.ok("删除成功", null);
    }

    /** G ?user_id&group_id and group_nick (the group's new name) or user_nick (my name in the group). */
    private Reply property(Req req) {
        Reply refused = refused(req.s("group_id"), req.s("user_id"));
        if (refused != null) {
            return refused;
        }
        JsonObject g = group(req.s("group_id"));
        JsonObject mine = member(req.s("group_id"), req.s("user_id"));
        if (req.p("group_nick") != null) {
            if (req.s("group_nick").trim().isEmpty()) {
                return Reply.fail("400", "群名称不能为空");
            }
            g.addProperty("group_name", req.s("group_nick"));
        } else if (req.p("user_nick") != null) {
            if (req.s("user_nick").trim().isEmpty()) {
                return Reply.fail("400", "群昵称不能为空");
            }
            mine.addProperty("user_nick", req.s("user_nick"));
        } else {
            return Reply.fail("400", "缺少group_nick或user_nick");
        }
        return Reply.ok("修改成功", null);
    }

    /** F or J {uid, groupId, msg_not_disturb "1"/"0"}: the member's do-not-disturb flag. */
    private Reply notDisturb(Req req) {
        Reply refused = refused(req.s("groupId"), req.s("uid"));
        if (refused != null) {
            return refused;
        }
        JsonObject mine = member(req.s("groupId"), req.s("uid"));
        mine.addProperty("msg_not_disturb", "1".equals(req.s("msg_not_disturb")) ? "1" : "0");
        return Reply.ok("设置成功", null);
    }

    /** G ?group_id&user_id: the owner dismisses the group. */
    private Reply dismiss(Req req) {
        JsonObject g = group(req.s("group_id"));
        if (g == null) {
            return Reply.fail("404", "群组不存在");
        }
        if (!req.s("user_id").equals(Store.str(g, "owner_uid"))) {
            return Reply.fail("403", "只有群主可以解散群聊");
        }
        g.addProperty("is_delete", 1);
        return Reply.ok("解散成功", null);
    }

    /** F {uid, groupId}: a member leaves; the owner dismisses instead. */
    private Reply quit(Req req) {
        Reply refused = refused(req.s("groupId"), req.s("uid"));
        if (refused != null) {
            return refused;
        }
        JsonObject g = group(req.s("groupId"));
        JsonObject mine = member(req.s("groupId"), req.s("uid"));
        if (req.s("uid").equals(Store.str(g, "owner_uid"))) {
            return Reply.fail("403", "群主不能退群，请解散群聊");
        }
        mine.addProperty("is_exit", 1);
        return Reply.ok("退群成功", null);
    }
}
