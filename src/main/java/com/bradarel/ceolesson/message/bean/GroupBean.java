/*
 * Gson model of a group-list reply: a status code and msg, two paging fields, and a list of
 * groups, each with names, flags and members carrying a user id and avatar.
 */
package com.bradarel.ceolesson.message.bean;

import java.util.List;

public class GroupBean {
    public int code;
    public String msg;
    public Object totalRecord;
    public Object totalPage;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Fields typed Object take whatever JSON value arrives, so Gson may hand back a String, a
         * Double, a Map or null.
         */
        public Object id;
        public String groupId;
        public String groupName;
        public String groupNick;
        public Object avater;
        public Object userId;
        public Object userNick;
        public Object isExit;
        public Object msgNotDisturb;
        public Object isAdmin;
        public Object createAt;
        public List<MembersBean> members;

        public static class MembersBean {
            public int userId;
            public String avater;
        }
    }
}
