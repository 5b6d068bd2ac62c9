/*
 * Plain data holder: public fields only, no methods, filled and read by other code.
 */
package com.bradarel.ceolesson.home.bean;

public class CarouselBean {

    public int id;
    public String img;
    public String link;
    public String name;
    public String description;
    public int type;
    public long beginAt;
    public long endAt;
    public long createAt;
    public long updateAt;
}
