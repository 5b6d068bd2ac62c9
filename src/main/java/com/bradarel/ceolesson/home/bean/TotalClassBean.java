/*
 * Plain data holder grouping two lists of course records, common and series, whose nested classes
 * declare the same fields. Unlike TearcherCourseBean it does not implement Serializable, so it
 * cannot be passed where a Serializable is required, such as a Serializable Intent extra.
 */
package com.bradarel.ceolesson.home.bean;

import java.util.List;

public class TotalClassBean {

    public List<CommonCourseBean> commonCourse;
    public List<SeriesCourseBean> seriesCourse;

    public static class CommonCourseBean {

        public int id;
        public String name;
        public String title;
        /**
         * price and fullPrice are int here, so only whole amounts fit, while
         * TearcherCourseBean.CouseBean holds them as double.
         */
        public int price;
        public int fullPrice;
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
        public int typeId;
        public int cateId;
        public Object teacherName;
    }

    /**
     * Same field list as CommonCourseBean but a separate type, so a value of one cannot be
     * assigned to the other without copying each field.
     */
    public static class SeriesCourseBean {

        public int id;
        public String name;
        public String title;
        public int price;
        public int fullPrice;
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
        public int typeId;
        public int cateId;
        public Object teacherName;
    }
}
