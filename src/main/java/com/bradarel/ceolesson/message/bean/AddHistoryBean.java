/*
 * Holds the friend request log: data wraps a list of records, each with the other user's id,
 * nickname, avatar, request message and added state. Every member has only a getter, so code can
 * read a record but not change one.
 */
package com.bradarel.ceolesson.message.bean;

import java.util.List;

/**
 * 好友申请记录 (message/queryRequestLog.do)
 */
public class AddHistoryBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when data holds no list, so callers must check before iterating.
         */
        private List<AddfriendListBean> addfriendList;

        public List<AddfriendListBean> getAddfriendList() {
            return addfriendList;
        }

        public static class AddfriendListBean {
            /**
             * An int, while isAdd is a String compared as text, so a state check must use "1" or
             * "2", not numbers.
             */
            private int friend_uid;
            private String nickname;
            private String avatar;
            private String request_msg;
            /**
             * "1" 待通过, "2" 已添加
             */
            private String isAdd;

            public int getFriend_uid() {
                return friend_uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getRequest_msg() {
                return request_msg;
            }

            public String getIsAdd() {
                return isAdd;
            }
        }
    }
}
