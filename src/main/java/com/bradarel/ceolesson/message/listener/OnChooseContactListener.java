/*
 * Callback for a contacts request: requestSuccess receives the friend list, requestFailfure an
 * error string.
 */
package com.bradarel.ceolesson.message.listener;

import com.bradarel.ceolesson.message.bean.FriendBean;

import java.util.List;

public interface OnChooseContactListener {
    void requestSuccess(List<FriendBean.DataBean.FriendListBean> list);
    void requestFailfure(String error);
}
