/*
 * Plain data holder with public fields only; numeric fields default to zero and strings to null
 * until assigned.
 */
package com.bradarel.ceolesson.home.bean;

public class CouponBean {

    public int id;
    public int priceCondition;
    public int score;
    public long createAt;
    public String shopPicture;
    public int shopId;
    public float shopPrice;
    public String stype;
    public int scoreTypeId;
    public int uid;
    public int isUse;
    public long failAt;
    public String scoreName;
}
