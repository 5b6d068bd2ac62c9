/*
 * Holds the result of searching users by phone number: a code String and a list of friend entries
 * of the type FriendBean defines.
 */
package com.bradarel.ceolesson.message.bean;

import java.util.List;

/**
 * 按手机号搜索用户 (message/searchAllUserByMobile.do)
 */
public class SearchFriendBean {

    /**
     * A String, so any check against it has to compare text.
     */
    private String code;
    /**
     * 没有此用户时为 null
     */
    private List<FriendBean.DataBean.FriendListBean> data;

    public String getCode() {
        return code;
    }

    public List<FriendBean.DataBean.FriendListBean> getData() {
        return data;
    }
}
