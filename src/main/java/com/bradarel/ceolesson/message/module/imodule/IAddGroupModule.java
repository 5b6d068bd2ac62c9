/*
 * Contract for group building: loading the contacts to pick members from, creating a group from a
 * chosen set of friends, and adding or removing one member of a group by uid and group id. Every
 * result is delivered asynchronously through the listener passed in.
 */
package com.bradarel.ceolesson.message.module.imodule;

import com.bradarel.ceolesson.message.bean.AddGroupBean;
import com.bradarel.ceolesson.message.bean.AddMemberBean;
import com.bradarel.ceolesson.message.bean.FriendBean;
import com.bradarel.ceolesson.message.listener.OnChooseContactListener;
import com.bradarel.ceolesson.other.listener.OnDataListener;

import java.util.Set;

public interface IAddGroupModule {
    public void requestContactsList(AddGroupBean addGroupBean,OnChooseContactListener onChooseContactListener);
    public void addContacts(Set<FriendBean.DataBean.FriendListBean> set, OnDataListener<AddGroupBean> onDataListener);
    public void addMember(String uid,String groupId,final OnDataListener<AddMemberBean> onDataListener);
    public void deleteMember(String uid,String groupId,OnDataListener<String> onDataListener);
}
