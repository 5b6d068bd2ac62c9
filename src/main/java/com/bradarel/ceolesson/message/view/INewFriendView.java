/*
 * Declares the callbacks a new-friend screen implements: messages, navigation, and redrawing from
 * a list of add-friend history entries.
 */
package com.bradarel.ceolesson.message.view;

import com.bradarel.ceolesson.message.bean.AddHistoryBean;

import java.util.List;

public interface INewFriendView{
    void showToask(String mag);
    void showToask(int num);
    void toOtherActivity(Class<?> c);
    void refreshUI(List<AddHistoryBean.DataBean.AddfriendListBean> addfriendList);
}
