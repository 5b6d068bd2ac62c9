package com.bradarel.ceolesson.message.utils;

import com.bradarel.ceolesson.ease.DemoHelper;
import com.bradarel.ceolesson.other.listener.OnDataListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信登录状态: whether the chat client is logged in, and logging the current user in again.
 */
public class MyEaseManager {

    /** Every user logs in to the chat service with the same password (see LoginActivity.loginHX). */
    private static final String EASE_PASSWORD = "YOUR_IM_PASSWORD";

    /** 是否已登录环信 */
    public static boolean isLoginEase() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * 以当前用户登录环信 (the user name DemoHelper recorded at the app's login). On success the
     * groups and conversations are loaded and the listener gets the user name; on failure it
     * gets the error code. The listener is called on the chat client's thread.
     */
    public static void LoginToEase(final OnDataListener<String> onDataListener) {
        final String username = DemoHelper.getInstance().getCurrentUserName();
        EMClient.getInstance().login(username, EASE_PASSWORD, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                onDataListener.onNewData(username);
            }

            @Override
            public void onError(int code, String error) {
                onDataListener.onError(String.valueOf(code));
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
