/*
 * Holds the friend list reply: data wraps a list of friends, each with a user id, nickname, avatar
 * and phone number. The same friend type is the element type of SearchFriendBean's result, and it
 * carries two fields that client code fills: a grouping letter for the sorted list and a flag for
 * people already in a group.
 */
package com.bradarel.ceolesson.message.bean;

import java.util.List;

/**
 * 好友列表 (message/queryFriendList.do)
 */
public class FriendBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply has no list; there is no setter for it.
         */
        private List<FriendListBean> friendList;

        public List<FriendListBean> getFriendList() {
            return friendList;
        }

        /**
         * Besides the reply values, setSortLetters and setExity let client code mark each friend
         * before the list is shown.
         */
        public static class FriendListBean {
            private int friend_uid;
            private String nickname;
            private String avatar;
            /**
             * The only reply value with a getter but no setter.
             */
            private String mobile;
            /**
             * 拼音首字母分组（A-Z 或 #），客户端填写
             */
            private String sortLetters;
            /**
             * 已在群中，选择联系人时不可勾选，客户端填写
             */
            private boolean exity;

            public int getFriend_uid() {
                return friend_uid;
            }

            public void setFriend_uid(int friend_uid) {
                this.friend_uid = friend_uid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getMobile() {
                return mobile;
            }

            public String getSortLetters() {
                return sortLetters;
            }

            public void setSortLetters(String sortLetters) {
                this.sortLetters = sortLetters;
            }

            /**
             * A boolean field starts as false, so a friend counts as not yet in the group until
             * setExity(true) is called.
             */
            public boolean isExity() {
                return exity;
            }

            public void setExity(boolean exity) {
                this.exity = exity;
            }
        }
    }
}
