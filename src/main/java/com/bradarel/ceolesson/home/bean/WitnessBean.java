/*
 * Plain data holder with public fields only and no methods.
 */
package com.bradarel.ceolesson.home.bean;

public class WitnessBean {

    public int id;
    public String name;
    public String picture;
    public String content;
    public int courseId;
    public long createTime;
}
