/*
 * Holds the reply to starting a group chat, nested as msg, then data, then the new group's id and
 * name, with a getter and setter at each level.
 */
package com.bradarel.ceolesson.message.bean;

/**
 * 发起群聊的结果：新群的 id 和群名称
 */
public class AddGroupBean {

    /**
     * Stays null until set, so a caller reaching the id through getMsg().getData().getGroupid()
     * has to check each level on the way.
     */
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public static class MsgBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * Kept as a String, unlike the int friend_uid used by the friend beans.
             */
            private String groupid;
            private String groupName;

            public String getGroupid() {
                return groupid;
            }

            public void setGroupid(String groupid) {
                this.groupid = groupid;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }
        }
    }
}
