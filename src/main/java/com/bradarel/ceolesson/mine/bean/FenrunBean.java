/*
 * Holds one record that ties several amounts to a goods or course item and to a user. Two nested
 * types supply those parts, and GoodInfoBean serves as the shape of both item fields.
 */
package com.bradarel.ceolesson.mine.bean;

public class FenrunBean {

    public long createTime;
    public int numbers;
    public Object identity;
    public int downId;
    /**
     * cateCourse and goodInfo share the GoodInfoBean shape, and nothing in this class decides
     * which of them is filled.
     */
    public GoodInfoBean cateCourse;
    public GoodInfoBean goodInfo;
    public double freeMoney;
    public double money;
    /**
     * amount is text, unlike the double fields money and freeMoney, so it keeps whatever format
     * the source gives it.
     */
    public String amount;
    public int uId;
    public int id;
    public String radio;
    public int isCourse;
    public int goodsId;
    public UserInfoBean userInfo;

    /**
     * Shared shape for both item entries. Times such as createAt, beginAt and endAt are longs, and
     * price and fullPrice are doubles.
     */
    public static class GoodInfoBean {

        public int cateId;
        public int typeId;
        public int sharenum;
        public int collectnum;
        public double price;
        public String status;
        public Object updateUser;
        public Object createUser;
        public String description;
        public String addr;
        public String city;
        public int id;
        public Object content;
        public String thumb;
        public int buynum;
        public String imgs;
        public String teachers;
        public long createAt;
        public String name;
        public String title;
        public long updateAt;
        public double fullPrice;
        public Object teacherName;
        public long beginAt;
        public long endAt;
        public long publishAt;

    }

    /**
     * Full user record nested in each entry. It includes a double banlance and an int score, which
     * read 0 when no value is set.
     */
    public static class UserInfoBean {

        public String avatar;
        public String authority;
        public long createAt;
        public String dist;
        public String clientid;
        public String deviceId;
        public Object qqOpenId;
        public int createUser;
        public String salt;
        public String nickname;
        public double banlance;
        public String deviceType;
        public int score;
        public String prov;
        public String password;
        public String city;
        public String sex;
        public Object wxOpenId;
        public Object type;
        public String mobile;
        public int updateUser;
        public int uid;
        public Object payNumber;
        public String username;
        public long updateAt;
        public String mobilecode;
    }
}
