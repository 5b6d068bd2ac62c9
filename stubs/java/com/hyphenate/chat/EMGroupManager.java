/*
 * Stand-in for the Hyphenate chat SDK's EMGroupManager: the served io.hyphenate:hyphenate-chat
 * needs Android-only native libraries that can't load on this host. Keeps the groups of the
 * in-process client (EMClient): find, rename, members, and blocking a group's messages.
 * The real SDK learns the user's groups from its own service, which the app's server tells of
 * every group it makes or changes. Here the app's server replacement is the one that knows them:
 * the client reads the logged-in user's groups from it (at the app's Http.ROOT, which the setting
 * ceo.server points at, the list the app itself reads, message/get_user_joined_chat_group_list.do) at
 * loadAllGroups and when asked for a group it does not know yet (as the service would have told
 * the client of a new group by then).
 */
package com.hyphenate.chat;

import com.bradarel.ceolesson.Http;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 群组管理, reached through EMClient.getInstance().groupManager(). The calls that throw
 * HyphenateException do so when nobody is logged in, the group is unknown, or the logged-in
 * user may not do it.
 */
public class EMGroupManager {

    private final EMClient client;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /**
     * Loads the logged-in user's groups as the app's server has them now: their names, owners
     * (the member with isAdmin 1) and members, and whether the user blocked them
     * (msgNotDisturb "1"). Groups the user is no longer in (quit, removed, dismissed) lose the
     * user. Nothing changes when nobody is logged in or the server can't be read.
     */
    public void loadAllGroups() {
        String me;
        synchronized (client) {
            me = client.isLoggedInBefore() ? client.getCurrentUser() : null;
        }
        JSONArray rows = me == null ? null : joinedGroups(me);
        if (rows == null) {
            return;
        }
        synchronized (client) {
            Set<String> listed = new HashSet<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                String groupId = row.optString("groupId");
                String owner = me;
                List<String> members = new ArrayList<>();
                JSONArray list = row.optJSONArray("members");
                for (int j = 0; list != null && j < list.length(); j++) {
                    JSONObject member = list.optJSONObject(j);
                    members.add(member.optString("userId"));
                    if ("1".equals(member.optString("isAdmin"))) {
                        owner = member.optString("userId");
                    }
                }
                EMGroup group = client.groups.get(groupId);
                if (group == null) {
                    group = new EMGroup(groupId, row.optString("groupName"), "", owner, members);
                    client.groups.put(groupId, group);
                } else {
                    group.update(row.optString("groupName"), owner, members);
                }
                group.setBlockedBy(me, "1".equals(row.optString("msgNotDisturb")));
                listed.add(groupId);
            }
            for (EMGroup group : client.groups.values()) {
                if (!listed.contains(group.getGroupId()) && group.isMember(me)) {
                    group.removeMember(me);
                }
            }
        }
    }

    /** The user's groups from the app's server (the "data" rows), or null when it can't be read. */
    private static JSONArray joinedGroups(String userId) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Http.ROOT
                    + "/message/get_user_joined_chat_group_list.do?user_id=" + URLEncoder.encode(userId, "UTF-8")).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            JSONObject reply = new JSONObject(out.toString("UTF-8"));
            return "200".equals(reply.optString("code")) ? reply.optJSONArray("data") : null;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * The logged-in user's group with that id, or null when the user is in no such group. A group
     * the client does not know the user to be in yet is looked for on the server first.
     */
    public EMGroup getGroup(String groupId) {
        if (groupId == null) {
            return null;
        }
        EMGroup group = joined(groupId);
        if (group == null) {
            loadAllGroups();
            group = joined(groupId);
        }
        return group;
    }

    private EMGroup joined(String groupId) {
        synchronized (client) {
            EMGroup group = client.groups.get(groupId);
            return group != null && group.isMember(client.getCurrentUser()) ? group : null;
        }
    }


    /** Renames the group; any member may. */
    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        synchronized (client) {
            joinedGroup(groupId).setGroupName(changedGroupName);
        }
    }



    /** Stops the group's messages reaching the logged-in user; the owner can't block their own group. */
    public void blockGroupMessage(String groupId) throws HyphenateException {
        synchronized (client) {
            EMGroup group = joinedGroup(groupId);
            String me = client.getCurrentUser();
            if (group.getOwner().equals(me)) {
                throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "The owner can't block the group");
            }
            group.setBlockedBy(me, true);
        }
    }

    /** Lets the group's messages reach the logged-in user again. */
    public void unblockGroupMessage(String groupId) throws HyphenateException {
        synchronized (client) {
            joinedGroup(groupId).setBlockedBy(client.getCurrentUser(), false);
        }
    }

    /** The group, when the logged-in user is a member of it. Call with the lock held. */
    private EMGroup joinedGroup(String groupId) throws HyphenateException {
        client.requireCurrentAccount();
        EMGroup group = groupId == null ? null : client.groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "No group " + groupId);
        }
        if (!group.isMember(client.getCurrentUser())) {
            throw new HyphenateException(EMError.GROUP_NOT_JOINED, "Not a member of group " + groupId);
        }
        return group;
    }
}
