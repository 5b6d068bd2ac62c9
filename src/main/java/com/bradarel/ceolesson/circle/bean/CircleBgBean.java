/*
 * Holds the parsed circle background response, a data object wrapping one picture URL, read
 * through getters only.
 */
package com.bradarel.ceolesson.circle.bean;

/**
 * 学友圈背景图（friend_circ/query_friend_circ_backPic.do）：data.pic_url 是背景图地址。
 */
public class CircleBgBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pic_url;

        public String getPic_url() {
            return pic_url;
        }
    }
}
