/*
 * Plain holder built from three strings; the constructor does not set url, so it stays null until
 * assigned.
 */
package com.bradarel.ceolesson.other.bean;

public class MyFavoriteBean {
    public String url;
    public String xilie;
    public String count;
    public String price;

    public MyFavoriteBean(String xilie, String count, String price) {
        this.xilie = xilie;
        this.count = count;
        this.price = price;
    }
}
