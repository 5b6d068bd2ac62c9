/*
 * Holds one shop item. id and needScore are ints, shopName, thumbnail and linkAddress are strings,
 * and the remaining fields are untyped Object.
 */
package com.bradarel.ceolesson.mine.bean;

public class ShopGoodBean {

    public Object isRecommend;
    public Object brief;
    public Object updateUser;
    public Object createUser;
    public Object priceCondition;
    public int id;
    public Object price;
    public Object failAt;
    public Object upperState;
    public String thumbnail;
    public String linkAddress;
    public String shopName;
    public Object productDetails;
    public Object createAt;
    public Object updateAt;
    public Object month;
    public Object banner;
    public int needScore;
}
