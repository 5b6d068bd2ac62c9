/*
 * Plain data holder with public fields only and no methods.
 */
package com.bradarel.ceolesson.home.bean;

public class EnglishRewardBean {

    public int id;
    public int uId;
    public String uName;
    public float reward;
    public long optime;
    public Object position;
    public int cId;
}
