/*
 * Holds one bank card record, with phone and uid left as Object.
 */
package com.bradarel.ceolesson.mine.bean;

public class BankBean {

    public String bank;
    public String id;
    public String bankCard;
    public String uName;
    public Object phone;
    public Object uid;
}
