/*
 * Holds the local search reply: data wraps a friend list and a group list. Both element types
 * extend SearchListBean, so after parsing each row can get a type and grouping letter and friends
 * and groups can be merged into one list. Each group carries its own member list of user ids and
 * avatars, a smaller type than the group settings member.
 */
package com.bradarel.ceolesson.message.bean;

import java.util.List;

/**
 * 好友和群组 (message/searchByUid.do)
 */
public class SearchLocalFriendBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply has no friends; the same holds for groupList.
         */
        private List<FriendListBean> friendList;
        private List<GroupListBean> groupList;

        public List<FriendListBean> getFriendList() {
            return friendList;
        }

        public List<GroupListBean> getGroupList() {
            return groupList;
        }

        /**
         * Has the inherited type field, which starts at 0, so friend rows need no setType call to
         * read as friends.
         */
        public static class FriendListBean extends SearchListBean {
            /**
             * An int here, while the group member's user_id below is a String.
             */
            private int friend_uid;
            private String avatar;
            private String nickname;
            private String mobile;

            public int getFriend_uid() {
                return friend_uid;
            }

            public void setFriend_uid(int friend_uid) {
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

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }

        /**
         * A group row must get setType(1) before being shown in a shared list, or the inherited
         * default 0 makes it read as a friend.
         */
        public static class GroupListBean extends SearchListBean {
            private String group_id;
            private String group_name;
            /**
             * May be null when the group entry has no members; the setter lets client code replace
             * it.
             */
            private List<MenberListBean> menberList;

            public String getGroup_id() {
                return group_id;
            }

            public void setGroup_id(String group_id) {
                this.group_id = group_id;
            }

            public String getGroup_name() {
                return group_name;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public List<MenberListBean> getMenberList() {
                return menberList;
            }

            public void setMenberList(List<MenberListBean> menberList) {
                this.menberList = menberList;
            }

            /**
             * Separate from GroupChatSettingBean's member type: it is not Parcelable and has no
             * group nickname.
             */
            public static class MenberListBean {
                private String user_id;
                private String avatar;

                public String getUser_id() {
                    return user_id;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
