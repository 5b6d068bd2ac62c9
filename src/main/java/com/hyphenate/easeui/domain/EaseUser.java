package com.hyphenate.easeui.domain;

/**
 * A chat contact: the IM user name (the app's uid) with the nickname and avatar shown for it.
 */
public class EaseUser {

    /** IM user name, the app's uid */
    protected String username;
    /** 昵称 */
    protected String nick;
    /** 头像地址 */
    protected String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The nickname, or the user name while no nickname is known.
     */
    public String getNick() {
        return nick == null ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
