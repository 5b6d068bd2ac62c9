/*
 * Holds two double amounts, banlance and total, both 0.0 until set.
 */
package com.bradarel.ceolesson.mine.bean;

public class VipBean {

    public double banlance;
    public double total;
}
