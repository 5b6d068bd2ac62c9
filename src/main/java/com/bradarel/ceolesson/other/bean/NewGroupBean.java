/*
 * Gson target whose chatGroup holds one group's details; chatGroupItems is an Object, so Gson
 * fills it with whatever shape the JSON has.
 */
package com.bradarel.ceolesson.other.bean;

public class NewGroupBean {

    /**
     * id : 30
     * createAt : 1482925430000
     * groupId : 117237288282269717
     * groupName : 权威群
     * isDelete : false
     * maxusers : 100
     * groupExpert : 32
     */

    public ChatGroupBean chatGroup;
    public Object chatGroupItems;

    /**
     * Static so Gson can create it without an outer instance.
     */
    public static class ChatGroupBean {
        public int id;
        public long createAt;
        public String groupId;
        public String groupName;
        public boolean isDelete;
        public int maxusers;
        public String groupExpert;
    }
}
