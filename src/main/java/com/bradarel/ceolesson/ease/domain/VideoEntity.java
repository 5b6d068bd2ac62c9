/*
 * Plain holder of a video's id, title, file path, size and duration in public, mutable fields.
 */
package com.bradarel.ceolesson.ease.domain;

public class VideoEntity{

    public int ID;
    public String title;
    public String filePath;
    public int size;
    public int duration;//时长
}
