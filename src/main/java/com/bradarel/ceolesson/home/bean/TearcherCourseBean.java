/*
 * Plain data holder for a user record with a nested list of course records; both levels implement
 * Serializable, so an instance, list included, can be written out by Java serialization, for
 * example as an Intent extra or Bundle value.
 */
package com.bradarel.ceolesson.home.bean;

import java.io.Serializable;
import java.util.List;

public class TearcherCourseBean implements Serializable {

    public int uid;
    public String username;
    public int roleId;
    public String realname;
    public String userpass;
    public String email;
    public String mobile;
    public String avatar;
    public String imgs;
    public int parentId;
    public long createAt;
    /**
     * Java serialization writes every non-transient field, so each Object-typed field here must
     * hold null or a Serializable value, or writing throws NotSerializableException.
     */
    public Object createUser;
    public long updateAt;
    public Object updateUser;
    public long loginAt;
    public String loginIp;
    public String sex;
    public int grades;
    public String description;
    public long birthDay;
    public int teacherType;
    public String content;
    public Object content2;
    /**
     * The list is serialized along with the outer object, which works because CouseBean implements
     * Serializable, provided the list instance itself is serializable.
     */
    public List<CouseBean> couse;

    public static class CouseBean implements Serializable {

        public int id;
        public int typeId;
        public int parentId;
        public int cateId;
        public String name;
        public String title;
        public double price;
        public double fullPrice;
        public Object content;
        public long createAt;
        public Object createUser;
        public long updateAt;
        public Object updateUser;
        public long beginAt;
        public long endAt;
        public String thumb;
        public String imgs;
        public String status;
        public String teachers;
        public long publishAt;
        public String city;
        public String addr;
        public String description;
        public int buynum;
        public int collectnum;
        public int sharenum;
        public Object teacherName;
    }
}
