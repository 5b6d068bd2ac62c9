/*
 * Holds one order line's name, time and address. The constructor does not set url, so it stays
 * null until assigned.
 */
package com.bradarel.ceolesson.mine.bean;

public class OrderDetailBean {

    public String name;
    public String time;
    public String address;
    public String url;

    public OrderDetailBean(String name, String time, String address) {
        this.name = name;
        this.time = time;
        this.address = address;
    }
}
