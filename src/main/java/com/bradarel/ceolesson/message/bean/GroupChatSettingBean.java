/*
 * Holds the group chat settings reply: the member list, the group's name, my nickname in it and
 * the do-not-disturb flag. The member type is Parcelable so a whole member list can be put into an
 * Intent; its fields are all Strings, which also lets the Serializable marker cover them.
 */
package com.bradarel.ceolesson.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 群聊设置 (message/get_chat_group_users.do)
 */
public class GroupChatSettingBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply has none; only a getter is shown.
         */
        private List<MenberListBean> menberList;
        /**
         * 群名称
         */
        private String group_nick;
        /**
         * 我在本群的昵称
         */
        private String name;
        /**
         * "false" 为关闭免打扰
         */
        private String msg_not_disturb;

        /**
         * Note the flag here is the text "false", while PersonalHomeBean uses "0" and "1" for its
         * own msg_not_disturb.
         */
        public List<MenberListBean> getMenberList() {
            return menberList;
        }

        public String getGroup_nick() {
            return group_nick;
        }

        public String getName() {
            return name;
        }

        public String getMsg_not_disturb() {
            return msg_not_disturb;
        }

        /**
         * 群成员；作为 Intent 的 ParcelableArrayList 传给选择联系人界面
         */
        public static class MenberListBean implements Parcelable, Serializable {
            private String user_id;
            private String avatar;
            /**
             * 成员在群中的昵称
             */
            private String group_nick;

            /**
             * The empty constructor is the one a non-Parcel creator can use; the Parcel
             * constructor is for CREATOR only.
             */
            public MenberListBean() {
            }

            /**
             * The reads must follow the order of writeToParcel: user_id, avatar, group_nick.
             * Swapping two would put, say, the avatar into user_id on the receiving side.
             */
            protected MenberListBean(Parcel in) {
                user_id = in.readString();
                avatar = in.readString();
                group_nick = in.readString();
            }

            /**
             * Android looks up this static field by name to rebuild members from a Parcel, so it
             * must stay public, static and named CREATOR.
             */
            public static final Creator<MenberListBean> CREATOR = new Creator<MenberListBean>() {
                @Override
                public MenberListBean createFromParcel(Parcel in) {
                    return new MenberListBean(in);
                }

                @Override
                public MenberListBean[] newArray(int size) {
                    return new MenberListBean[size];
                }
            };

            public String getUser_id() {
                return user_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getGroup_nick() {
                return group_nick;
            }

            @Override
            public int describeContents() {
                // Zero means no file descriptors are written into the Parcel.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Any field added later has to be written here and read in the Parcel constructor
                // at the same position.
                dest.writeString(user_id);
                dest.writeString(avatar);
                dest.writeString(group_nick);
            }
        }
    }
}
