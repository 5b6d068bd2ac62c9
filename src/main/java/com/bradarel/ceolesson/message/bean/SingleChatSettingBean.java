/*
 * Holds one friend's single-chat settings, all as strings, including the code, ids, nickname,
 * label, remark and do-not-disturb flag.
 */
package com.bradarel.ceolesson.message.bean;

/**
 * 单聊界面设置
 */

public class SingleChatSettingBean {

    public String code;
    public String friend_uid;
    public String uid;
    public String avatar;
    public String nickname;
    public String friend_label;
    public String msg_not_disturb;
    public String friend_remark;
}
