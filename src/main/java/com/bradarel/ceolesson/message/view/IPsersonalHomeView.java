/*
 * Declares the callbacks a personal home screen implements: messages, navigation, and showing a
 * PersonalHomeBean.
 */
package com.bradarel.ceolesson.message.view;

import com.bradarel.ceolesson.message.bean.PersonalHomeBean;

public interface IPsersonalHomeView{
    void showToask(String mag);
    void showToask(int num);
    void toOtherActivity(Class<?> c);

    void setFriendMessage(PersonalHomeBean personalHomeBean);
}
