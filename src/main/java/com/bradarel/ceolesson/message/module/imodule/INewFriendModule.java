/*
 * Contract for loading the incoming friend-request records, delivered through an
 * OnRequestNewFriendListener.
 */
package com.bradarel.ceolesson.message.module.imodule;

import com.bradarel.ceolesson.message.bean.NewFriendBean;
import com.bradarel.ceolesson.message.listener.OnRequestNewFriendListener;

public interface INewFriendModule {
    public void requestNewFriendList(NewFriendBean newFriendBean,OnRequestNewFriendListener onRequestNewFriendListener);
}
