/*
 * Orders friend-circle entries by send_time, newest first, and Long.compare avoids the overflow
 * that subtracting two longs could cause.
 */
package com.bradarel.ceolesson.circle.utils;

import com.bradarel.ceolesson.circle.bean.FriendCircleListBean;

import java.util.Comparator;

public class CircleComparator implements Comparator<FriendCircleListBean.DataBean> {
    @Override
    public int compare(FriendCircleListBean.DataBean s1, FriendCircleListBean.DataBean s2) {
        // 按发送时间倒序排列
        return Long.compare(s2.getSend_time(), s1.getSend_time());
    }
}
