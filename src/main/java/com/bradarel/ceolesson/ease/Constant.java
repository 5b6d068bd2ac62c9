/*
 * Holds string keys shared by the chat code, extending EaseConstant so its inherited constants can
 * be reached through this class as well.
 */
package com.bradarel.ceolesson.ease;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant {
    /**
     * These values are compared as exact strings, so every sender and receiver must use the same
     * constant.
     */
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

    /**机器人的环信id*/
    public static final String CHAT_ROBOT = "item_robots";
    /**聊天室的环信id*/
    public static final String CHAT_ROOM = "item_chatroom";

    /**新的朋友的环信id*/
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /**普群组的环信id*/
    public static final String GROUP_USERNAME = "item_groups";

    /**消息中机器人类型key*/
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
