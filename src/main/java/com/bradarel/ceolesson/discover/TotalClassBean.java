/*
 * Holds three public course lists: series and common courses as SerialListBean, and teacher
 * courses as TearcherCourseBean.
 */
package com.bradarel.ceolesson.discover;

import com.bradarel.ceolesson.home.bean.TearcherCourseBean;
import com.bradarel.ceolesson.other.bean.SerialListBean;

import java.util.List;

public class TotalClassBean {

        public List<SerialListBean> seriesCourse;
        public List<SerialListBean> commonCourse;
        public List<TearcherCourseBean> teacherCourse;
}
