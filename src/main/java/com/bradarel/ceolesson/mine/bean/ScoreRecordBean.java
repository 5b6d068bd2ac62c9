/*
 * Holds one score entry: its scoreName, stype text, int score and a long createAt.
 */
package com.bradarel.ceolesson.mine.bean;

public class ScoreRecordBean {

    public Object uid;
    public long createAt;
    public Object shopId;
    public Object scoreTypeId;
    public int score;
    public Object id;
    public Object shopPicture;
    public String stype;
    public String scoreName;
}
