/*
 * Holds a user profile in which only avatar, nickname, sex and mobile are typed as String. Every
 * other field is Object, so a value read into one arrives as whatever type the parser picks; with
 * Gson, numbers arrive as Double.
 */
package com.bradarel.ceolesson.mine.bean;

public class MemberBean {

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
    public Object score;
    public Object prov;
    public Object password;
    public Object city;
    public String sex;
    public Object wxOpenId;
    public Object type;
    public String mobile;
    public Object updateUser;
    public Object uid;
    public Object payNumber;
    public Object username;
    public Object updateAt;
    public Object mobilecode;
}
