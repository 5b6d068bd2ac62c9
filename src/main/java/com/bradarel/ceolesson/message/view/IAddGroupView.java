/*
 * Declares the callbacks that a screen for building a group from friends must implement:
 * delivering an AddGroupBean, reading and clearing the selected friend set, filling the contact
 * list, navigating, and reporting the results of deleting and adding members.
 */
package com.bradarel.ceolesson.message.view;

import com.bradarel.ceolesson.message.bean.AddGroupBean;
import com.bradarel.ceolesson.message.bean.AddMemberBean;
import com.bradarel.ceolesson.message.bean.FriendBean;

import java.util.List;
import java.util.Set;

public interface IAddGroupView{
    void returnSetContacts(AddGroupBean addGroupBean);
    Set<FriendBean.DataBean.FriendListBean> getSelectedContacts() ;
    void clearSetContacts() ;
    void setContactsData(List<FriendBean.DataBean.FriendListBean> friendListBeen) ;
    void showToask(String mag);
    void showToask(int num);
    void toOtherActivity(Class<?> c);
    void deleteSuss(String msg);
    void deleteFail(String msg);

    void addSuss(AddMemberBean addMemberBean);

    void addFail(String msg);
}
