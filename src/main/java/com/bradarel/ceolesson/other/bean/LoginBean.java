package com.bradarel.ceolesson.other.bean;

/**
 * Answer of user/login.do and user/thirdLogin.do:
 * {"code":"200","msg":"...","data":{"uid":1,"mobile":...,"token":...,"total":0,...}}.
 * Also built from a profile (UserInfoBean) after the user edits it.
 */
public class LoginBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * uid : 12
         * mobile : 13800000000
         * username : 13800000000
         * avatar : http://.../head.png
         * nickname : 张三
         * token : 3f2a...
         * total : 1200.5
         * identity_name : 合伙人
         */

        /**
         * -1 means "no user"; AppState keeps the previous id then.
         */
        private int uid = -1;
        private String mobile;
        private String username;
        private String avatar;
        private String nickname;
        private String token;
        /**
         * Lifetime spend; picks the VIP tier (below 200, 500, 1000, or more).
         */
        private double total;
        private String identity_name;//身份名称

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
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

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public String getIdentity_name() {
            return identity_name;
        }

        public void setIdentity_name(String identity_name) {
            this.identity_name = identity_name;
        }
    }
}
