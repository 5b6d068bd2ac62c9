/*
 * Holds one user's profile from the user info reply: identity, contact, sex, remark, label, job
 * details and state strings for friendship, a pending request and do-not-disturb. All state values
 * are Strings compared as text, and msg_not_disturb is the only member with a setter.
 */
package com.bradarel.ceolesson.message.bean;

/**
 * 个人主页 (message/queryUserInfo.do 的 data)
 */
public class PersonalHomeBean {

    /**
     * Kept as a String, while the friend beans hold friend_uid as an int, so comparing the two
     * needs a conversion.
     */
    private String uid;
    private String nickname;
    private String avatar;
    private String mobile;
    /**
     * "1" 男, "2" 女
     */
    private String sex;
    private String set_remark;
    private String set_label;
    private String position;
    private String work_info;
    /**
     * "0" 非好友, "1" 好友
     */
    private String is_friend;
    /**
     * "1" 对方已申请加我
     */
    private String isAdd;
    /**
     * "0" 关闭, "1" 开启
     */
    private String msg_not_disturb;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getSet_remark() {
        return set_remark;
    }

    public String getSet_label() {
        return set_label;
    }

    public String getPosition() {
        return position;
    }

    public String getWork_info() {
        return work_info;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public String getIsAdd() {
        return isAdd;
    }

    public String getMsg_not_disturb() {
        return msg_not_disturb;
    }

    /**
     * The only setter, so the mute flag is the one value code can change after the profile is
     * filled, using the "0" or "1" text shown above.
     */
    public void setMsg_not_disturb(String msg_not_disturb) {
        this.msg_not_disturb = msg_not_disturb;
    }
}
