/*
 * Holds the profile answer: data is a DataBean filled from the JSON by key, and it can be
 * parcelled field by field. changeToLoginBean copies part of a profile into a fresh LoginBean (the
 * uid, mobile, username, token, nickname and avatar) and leaves the profile-only fields behind.
 */
package com.bradarel.ceolesson.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradarel.ceolesson.other.bean.LoginBean;

/**
 * Profile from user/get_base_user_info.do (token, uid):
 * {"code":"200","msg":"...","data":{"uid":12,"mobile":"138...","username":"138...","token":"...",
 * "nickName":"张三","personNO":"...","position":"...","work_info":"...","sex":"1","avatar":"http://...",
 * "prov":"广东","city":"深圳","dist":"南山区"}}.
 * Note the camelCase nickName and personNO. data is Parcelable: MyTwoWeiMaActivity gets it in its
 * Intent.
 */
public class UserInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The login state built from this profile, so AppState picks up the edited nickname and
     * avatar. Fields the profile lacks stay null (uid -1), and AppState keeps its own then.
     */
    public LoginBean changeToLoginBean(UserInfoBean userInfoBean) {
        // Reads only the argument's data, never this instance's, so it can be called on any
        // UserInfoBean.
        LoginBean loginBean = new LoginBean();
        LoginBean.DataBean loginData = new LoginBean.DataBean();
        DataBean info = userInfoBean.getData();
        // With no data in the answer, the LoginBean still gets an empty DataBean on which no
        // setter was called.
        if (info != null) {
            loginData.setUid(info.uid);
            loginData.setMobile(info.mobile);
            loginData.setUsername(info.username);
            loginData.setToken(info.token);
            // The camelCase nickName feeds setNickname; personNO, position, work_info, sex, prov,
            // city and dist are not copied.
            loginData.setNickname(info.nickName);
            loginData.setAvatar(info.avatar);
        }
        loginBean.setData(loginData);
        return loginBean;
    }

    public static class DataBean implements Parcelable {
        /**
         * -1 when the answer has no uid.
         */
        private int uid = -1;
        private String mobile;
        private String username;
        private String token;
        private String nickName;
        private String personNO;
        private String position;
        private String work_info;
        /**
         * "1" 男, "2" 女, "0" or empty unknown
         */
        private String sex;
        private String avatar;
        private String prov;
        private String city;
        private String dist;

        /**
         * The no-argument constructor keeps the uid initializer, so a DataBean built this way
         * starts with uid -1.
         */
        public DataBean() {
        }

        /**
         * Reads uid, then twelve strings from mobile to dist, in the order writeToParcel writes
         * them. The Parcel has no field names, so a swapped pair such as prov and city would
         * silently trade values.
         */
        protected DataBean(Parcel in) {
            uid = in.readInt();
            mobile = in.readString();
            username = in.readString();
            token = in.readString();
            nickName = in.readString();
            personNO = in.readString();
            position = in.readString();
            work_info = in.readString();
            sex = in.readString();
            avatar = in.readString();
            prov = in.readString();
            city = in.readString();
            dist = in.readString();
        }

        public String getNickName() {
            return nickName;
        }

        public String getPersonNO() {
            return personNO;
        }

        public String getPosition() {
            return position;
        }

        public String getWork_info() {
            return work_info;
        }

        public String getSex() {
            return sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getProv() {
            return prov;
        }

        public String getCity() {
            return city;
        }

        public String getDist() {
            return dist;
        }

        @Override
        public int describeContents() {
            // 0: nothing here is a file descriptor.
            return 0;
        }

        /**
         * Same order as the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(uid);
            dest.writeString(mobile);
            dest.writeString(username);
            dest.writeString(token);
            dest.writeString(nickName);
            dest.writeString(personNO);
            dest.writeString(position);
            dest.writeString(work_info);
            dest.writeString(sex);
            dest.writeString(avatar);
            dest.writeString(prov);
            dest.writeString(city);
            dest.writeString(dist);
        }

        /**
         * Android looks up this public static final CREATOR to rebuild the DataBean when the
         * receiving screen reads it out of its Intent.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
