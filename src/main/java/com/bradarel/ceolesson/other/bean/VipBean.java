package com.bradarel.ceolesson.other.bean;

/**
 * Plain holder. vipMoney is held as text, not as a number.
 */
public class VipBean {
    public int id; //会员id
    public String vipMoney; //会员价格
    public int vipValidity;//会员有效期
}
