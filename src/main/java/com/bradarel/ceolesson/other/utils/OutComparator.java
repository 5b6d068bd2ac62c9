/*
 * Orders course rows by end time, latest first; swapping the arguments to Long.compare gives
 * descending order without subtraction overflow.
 */
package com.bradarel.ceolesson.other.utils;

import com.bradarel.ceolesson.mine.bean.MyCourseBean;

import java.util.Comparator;

public  class OutComparator implements Comparator<MyCourseBean.DataBean.RowsBean> {

        @Override
        public int compare(MyCourseBean.DataBean.RowsBean lhs, MyCourseBean.DataBean.RowsBean rhs) {
            return Long.compare(rhs.getEnd_at(), lhs.getEnd_at());
        }
    }
