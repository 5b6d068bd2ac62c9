package com.hyphenate.easeui;

/**
 * Keys and values shared by the chat screens: a chat is opened with the peer (user id or group id)
 * under EXTRA_USER_ID and, for a group, EXTRA_CHAT_TYPE = CHATTYPE_GROUP.
 */
public class EaseConstant {
    /** 单聊 */
    public static final int CHATTYPE_SINGLE = 1;
    /** 群聊 */
    public static final int CHATTYPE_GROUP = 2;

    /** Intent extra: chat type, CHATTYPE_SINGLE when absent */
    public static final String EXTRA_CHAT_TYPE = "chatType";
    /** Intent extra: the user id (single chat) or the group id (group chat) */
    public static final String EXTRA_USER_ID = "userId";
}
