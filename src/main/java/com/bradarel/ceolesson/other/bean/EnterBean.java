/*
 * Plain holder with two private string fields and no methods.
 */
package com.bradarel.ceolesson.other.bean;

public class EnterBean {
    private String pic;
    private String test;
}
