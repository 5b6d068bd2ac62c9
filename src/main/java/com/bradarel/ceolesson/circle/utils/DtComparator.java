/*
 * Orders comment rows by commentime, newest first, because s2 is passed before s1 and so larger
 * times sort earlier.
 */
package com.bradarel.ceolesson.circle.utils;

import com.bradarel.ceolesson.circle.bean.PlMsgBean;

import java.util.Comparator;

public class DtComparator implements Comparator<PlMsgBean.DataBean.RowsBean> {
    @Override
    public int compare(PlMsgBean.DataBean.RowsBean s1, PlMsgBean.DataBean.RowsBean s2) {
        // 按评论时间倒序排列
        return Long.compare(s2.getCommentime(), s1.getCommentime());
    }
}
