/*
 * Holds one medal: its id, name, image and an untyped memberRank.
 */
package com.bradarel.ceolesson.mine.bean;

public class MadelBean {

    public String medalImg;
    public int id;
    public Object memberRank;
    public String medalName;
}
