/*
 * Holds a user record in which only banlance, profitTotal and moneyReward are typed, all as
 * double, and every other field is Object. The three doubles read 0.0 when no value is set, so an
 * absent amount looks the same as zero.
 */
package com.bradarel.ceolesson.mine.bean;

public class ProtocolBean {

    public Object authority;
    public Object avatar;
    public Object dist;
    public Object clientid;
    public Object deviceId;
    public Object qqOpenId;
    public Object createUser;
    public Object salt;
    public Object nickname;
    public double banlance;
    public Object deviceType;
    public Object score;
    public Object prov;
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
    public Object password;
    public Object mobilecode;
    public Object createAt;
    public double profitTotal;
    public double moneyReward;
    public Object identityName;
    public Object isSettlement;
}
