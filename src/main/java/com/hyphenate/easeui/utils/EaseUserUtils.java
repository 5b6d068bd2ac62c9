package com.hyphenate.easeui.utils;

import com.bradarel.ceolesson.ease.DemoHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    /**
     * 根据username获取相应user: the logged-in user (with the chat nickname kept under
     * "nicknameease"), else the known contact, else a bare user whose nick is its user name.
     * Never returns null.
     */
    public static EaseUser getUserInfo(String username) {
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            EaseUser me = new EaseUser(username);
            me.setNick(CpUtils1.getInstance().getCache("nicknameease"));
            return me;
        }
        EaseUser user = DemoHelper.getInstance().getContactList().get(username);
        if (user == null) {
            user = new EaseUser(username);
        }
        return user;
    }
}
