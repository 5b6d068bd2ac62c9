/*
 * Holds two counts and two user lists. Its UserInfosBean entries implement Parcelable, so a list
 * of them can be passed between Android components. Only five fields of each entry cross a Parcel:
 * nickname, sex, avatar, mobile and createAt. Every other field is null after unparceling.
 */
package com.bradarel.ceolesson.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SharePersonBean {


    public int count;
    public int on_count;
    /**
     * on_count and on_userInfos pair up like count and userInfos. The counts are read separately
     * and are never checked against the list sizes.
     */
    public List<UserInfosBean> on_userInfos;
    public List<UserInfosBean> userInfos;

    public static class UserInfosBean implements Parcelable {


        public Object authority;
        public Object createUser;
        public Object dist;
        public Object clientid;
        public Object qqOpenId;
        public Object salt;
        public String nickname;
        public Object banlance;
        public Object deviceType;
        public Object score;
        public Object prov;
        public Object identityName;
        public Object profitTotal;
        public Object password;
        public Object city;
        public String sex;
        public Object wxOpenId;
        public Object type;
        public String mobile;
        public Object uid;
        public Object updateUser;
        public Object updateAt;
        public String avatar;
        public Object deviceId;
        public Object mobilecode;
        public Object isSettlement;
        public long createAt;
        public Object payNumber;
        public Object username;


        /**
         * Reads fields in exactly the order writeToParcel writes them. Changing one order without
         * the other shifts every later value.
         */
        protected UserInfosBean(Parcel in) {
            nickname = in.readString();
            sex = in.readString();
            avatar = in.readString();
            mobile = in.readString();
            createAt = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(nickname);
            parcel.writeString(sex);
            parcel.writeString(avatar);
            parcel.writeString(mobile);
            parcel.writeLong(createAt);
        }

        /**
         * Android looks up this public static CREATOR field by name when it rebuilds entries from
         * a Parcel.
         */
        public static final Creator<UserInfosBean> CREATOR = new Creator<UserInfosBean>() {
            @Override
            public UserInfosBean createFromParcel(Parcel in) {
                return new UserInfosBean(in);
            }

            @Override
            public UserInfosBean[] newArray(int size) {
                return new UserInfosBean[size];
            }
        };
    }
}
