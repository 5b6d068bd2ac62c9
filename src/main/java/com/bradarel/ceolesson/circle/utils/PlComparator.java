/*
 * Sorts a post's comments in ascending commentime order, so the oldest comment comes first.
 */
package com.bradarel.ceolesson.circle.utils;

import com.bradarel.ceolesson.circle.bean.FriendCircleListBean;

import java.util.Comparator;

public class PlComparator implements Comparator<FriendCircleListBean.DataBean.CommentListBean>{


    @Override
    public int compare(FriendCircleListBean.DataBean.CommentListBean s1, FriendCircleListBean.DataBean.CommentListBean s2) {
        // Unlike the two comparators above, the arguments keep their order here.
        return Long.compare(s1.getCommentime(), s2.getCommentime());
    }
}
