/*
 * Stand-in for the Hyphenate chat SDK's EMGroup: the served io.hyphenate:hyphenate-chat needs
 * Android-only native libraries that can't load on this host. A group of the in-process client:
 * id, name, owner, members and which members have blocked its messages, as the client last learnt
 * them (EMGroupManager).
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 群组. Changed through EMClient.getInstance().groupManager().
 */
public class EMGroup {

    private final String groupId;
    private String groupName;
    private final String description;
    private String owner;
    private final Set<String> members = new LinkedHashSet<>();
    /** Members who don't want the group's messages. */
    private final Set<String> blockedBy = new HashSet<>();

    EMGroup(String groupId, String groupName, String description, String owner, List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.members.add(owner);
        if (members != null) {
            this.members.addAll(members);
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public synchronized String getGroupName() {
        return groupName;
    }

    synchronized void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return description;
    }

    /** The owner's user id. */
    public synchronized String getOwner() {
        return owner;
    }

    /** Every member's user id, the owner first. */
    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }



    synchronized boolean isMember(String userId) {
        return members.contains(userId);
    }

    /** Takes what the service says the group is now; members who left lose their block. */
    synchronized void update(String groupName, String owner, List<String> members) {
        this.groupName = groupName;
        this.owner = owner;
        this.members.clear();
        this.members.add(owner);
        this.members.addAll(members);
        blockedBy.retainAll(this.members);
    }

    synchronized void addMember(String userId) {
        members.add(userId);
    }

    synchronized void removeMember(String userId) {
        members.remove(userId);
        blockedBy.remove(userId);
    }

    synchronized boolean isBlockedBy(String userId) {
        return blockedBy.contains(userId);
    }

    synchronized void setBlockedBy(String userId, boolean blocked) {
        if (blocked) {
            blockedBy.add(userId);
        } else {
            blockedBy.remove(userId);
        }
    }
}
