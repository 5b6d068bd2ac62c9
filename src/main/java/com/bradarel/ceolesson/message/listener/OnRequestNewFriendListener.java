/*
 * Callback for the new-friend request list, receiving the parsed add-friend records on success or
 * an error string.
 */
package com.bradarel.ceolesson.message.listener;

import com.bradarel.ceolesson.message.bean.AddHistoryBean;

import java.util.List;

public interface OnRequestNewFriendListener {

    void requestSuccess(List<AddHistoryBean.DataBean.AddfriendListBean> list);
    void requestFailfure(String error);
}
