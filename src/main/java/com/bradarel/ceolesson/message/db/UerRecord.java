/*
 * Holds one row of the group member table as four Strings that match its columns, minus _id, with
 * getters, setters and a readable toString.
 */
package com.bradarel.ceolesson.message.db;

/**
 * gameData 表的一行：群成员。
 */
public class UerRecord {
    /**
     * Stored as text in the table, so group ids are compared as Strings.
     */
    private String groupId;
    private String friend_uid;
    private String avatar;
    private String nickname;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getFriend_uid() {
        return friend_uid;
    }

    public void setFriend_uid(String friend_uid) {
        this.friend_uid = friend_uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        // Prints each field by name; a null field shows as the text null.
        return "UerRecord{groupId=" + groupId + ", friend_uid=" + friend_uid + ", avatar=" + avatar + ", nickname=" + nickname + "}";
    }
}
