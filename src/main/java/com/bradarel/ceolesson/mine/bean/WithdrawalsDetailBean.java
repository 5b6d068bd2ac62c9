/*
 * Holds one withdrawal record. Being Serializable lets it be put into an Intent or Bundle extra;
 * amount is an int while taxAmount is a double.
 */
package com.bradarel.ceolesson.mine.bean;

import java.io.Serializable;

public class WithdrawalsDetailBean implements Serializable{

    public String bank;
    public double taxAmount;
    public String bankUser;
    public int id;
    public int amount;
    public int uId;
    public long optime;
    public String bankNo;
    public int status;
}
