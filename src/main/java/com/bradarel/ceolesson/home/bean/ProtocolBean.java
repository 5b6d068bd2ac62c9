/*
 * Plain data holder with public fields only; the Object-typed fields accept any value, so readers
 * must check the runtime type.
 */
package com.bradarel.ceolesson.home.bean;

public class ProtocolBean {

    public int id;
    public String name;
    public String description;
    public String content;
    public long createAt;
    public Object createUser;
    public long updateAt;
    public Object updateUser;
    public Object beginAt;
    public long endAt;
    public String title;
    public int typeId;
    public Object cateId;
}
