/*
 * Stand-in for the Hyphenate chat SDK's EMGroupManager: the served io.hyphenate:hyphenate-chat
 * needs Android-only native libraries that can't load on this host. Keeps the groups of the
 * in-process client (EMClient): make, find, rename, members, and blocking a group's messages.
 * The app's server makes its groups (create_chat_group.do) with their ids; createGroup takes that
 * id so the client knows the same group.
 */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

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
     * Makes the group groupId owned by owner, with members (the owner is always one). A group
     * already known under that id is returned unchanged.
     */
    public EMGroup createGroup(String groupId, String groupName, String desc, String owner, List<String> members)
            throws HyphenateException {
        synchronized (client) {
            client.requireCurrentAccount();
            if (groupId == null || groupId.isEmpty()) {
                throw new HyphenateException(EMError.GROUP_INVALID_ID, "Empty group id");
            }
            if (owner == null || owner.isEmpty()) {
                throw new HyphenateException(EMError.INVALID_USER_NAME, "Empty owner id");
            }
            EMGroup group = client.groups.get(groupId);
            if (group == null) {
                group = new EMGroup(groupId, groupName, desc, owner, members);
                client.groups.put(groupId, group);
            }
            return group;
        }
    }

    /**
     * Loads the groups. This client keeps them in memory for the whole process, so they are
     * loaded already and there is nothing to read.
     */
    public void loadAllGroups() {
    }

    /** The group with that id, or null when none is known. */
    public EMGroup getGroup(String groupId) {
        synchronized (client) {
            return groupId == null ? null : client.groups.get(groupId);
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
