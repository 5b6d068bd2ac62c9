// Part of the server replacement for the app's backend (203.0.113.x:8810/ceoAPP/api, which can't be had here).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Making and ending friendships in the app's own tables (MessageApi lists them): finding a user by
 * phone number, friend requests (friend_requests, is_add "1" pending / "2" added), accepting one
 * (a friends row for each direction) and deleting a friend.
 */
final class FriendApi {

    private final Store db;

    FriendApi(Store db) {
        this.db = db;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("message/searchAllUserByMobile.do", this::searchByMobile);
        r.put("message/friendRequest.do", this::request);
        r.put("message/addFriend.do", this::accept);
        r.put("message/deleteFriend.do", this::delete);
    }

    /** G ?mobile=: SearchFriendBean {code, data:[{friend_uid, avatar, mobile, nickname}]}, data null when nobody has it. */
    private Reply searchByMobile(Req req) {
        JsonArray found = new JsonArray();
        for (JsonObject u : db.table("users").where("mobile", req.s("mobile").trim())) {
            JsonObject row = Store.pick(u, "avatar", "mobile", "nickname");
            row.add("friend_uid", u.get("uid"));
            found.add(row);
        }
        return found.size() == 0 ? Reply.envelope("200", "该用户不存在", null) : Reply.ok(found);
    }

    /**
     * J {requestId, acceptId, requestMsg}: a pending request to acceptId. An earlier request of the
     * same user to the same user gives way to the new one.
     */
    private Reply request(Req req) {
        String from = req.s("requestId");
        String to = req.s("acceptId");
        if (db.table("users").get(from) == null) {
            return Reply.fail("401", "请先登录");
        }
        if (db.table("users").get(to) == null) {
            return Reply.fail("402", "该用户不存在");
        }
        if (from.equals(to)) {
            return Reply.fail("403", "不能添加自己为好友");
        }
        db.table("friend_requests").rows.removeIf(r -> isPair(r, from, to));
        JsonObject row = new JsonObject();
        row.addProperty("request_id", Long.parseLong(from));
        row.addProperty("accept_id", Long.parseLong(to));
        row.addProperty("request_msg", req.s("requestMsg"));
        row.addProperty("is_add", "1");
        row.addProperty("create_at", System.currentTimeMillis());
        db.table("friend_requests").insert(row);
        return Reply.ok("请求已发送", null);
    }

    /**
     * J {userId, friendId}: userId accepts friendId's request; both become friends and every
     * request between the two counts as added.
     */
    private Reply accept(Req req) {
        String me = req.s("userId");
        String other = req.s("friendId");
        boolean asked = false;
        for (JsonObject r : db.table("friend_requests").rows) {
            if (isPair(r, other, me) || isPair(r, me, other)) {
                asked |= isPair(r, other, me);
                r.addProperty("is_add", "2");
            }
        }
        if (!asked || db.table("users").get(me) == null || db.table("users").get(other) == null) {
            return Reply.fail("402", "没有该好友请求");
        }
        befriend(me, other);
        befriend(other, me);
        return Reply.ok("添加成功", null);
    }

    private void befriend(String uid, String friend) {
        for (JsonObject f : db.table("friends").where("user_id", uid)) {
            if (Store.str(f, "friend_id").equals(friend)) {
                return;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", Long.parseLong(uid));
        row.addProperty("friend_id", Long.parseLong(friend));
        row.addProperty("friend_label", "");
        row.addProperty("friend_remark", "");
        row.addProperty("msg_not_disturb", "0");
        db.table("friends").insert(row);
    }

    /** J {userId, friendId}: ends the friendship on both sides. */
    private Reply delete(Req req) {
        String me = req.s("userId");
        String other = req.s("friendId");
        boolean removed = db.table("friends").rows.removeIf(f ->
                Store.str(f, "user_id").equals(me) && Store.str(f, "friend_id").equals(other)
                        || Store.str(f, "user_id").equals(other) && Store.str(f, "friend_id").equals(me));
        return removed ? Reply.ok("删除成功", null) : Reply.fail("402", "对方不是您的好友");
    }

    private static boolean isPair(JsonObject request, String from, String to) {
        return Store.str(request, "request_id").equals(from) && Store.str(request, "accept_id").equals(to);
    }
}
