package com.bradarel.ceolesson.other.bean;

/**
 * Answer of user/regist.do: {"code":"200","msg":"...","data":{"mobile":"13800000000"}}.
 * The registered mobile is then used as loginName for the automatic login.
 */
public class RegisterBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * mobile : 13800000000
         */

        private String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
