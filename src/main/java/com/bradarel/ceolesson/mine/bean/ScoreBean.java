/*
 * Holds a user profile in which avatar and nickname are String, score is int, and the rest stay
 * Object. score reads 0 when no value is set, so a zero score and a missing one look alike.
 */
package com.bradarel.ceolesson.mine.bean;

public class ScoreBean {

    public String avatar;
    public Object authority;
    public Object createAt;
    public Object dist;
    public Object clientid;
    public Object deviceId;
    public Object qqOpenId;
    public Object createUser;
    public Object salt;
    public String nickname;
    public Object banlance;
    public Object deviceType;
    public int score;
    public Object prov;
    public Object password;
    public Object city;
    public Object sex;
    public Object wxOpenId;
    public Object type;
    public Object mobile;
    public Object updateUser;
    public Object uid;
    public Object payNumber;
    public Object username;
    public Object updateAt;
    public Object mobilecode;
}
