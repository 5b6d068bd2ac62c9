/*
 * Sorts search results by type in ascending order.
 */
package com.bradarel.ceolesson.message.utils;

import com.bradarel.ceolesson.message.bean.SearchListBean;

import java.util.Comparator;

public class FriendComparator implements Comparator<SearchListBean> {

    @Override
    public int compare(SearchListBean o1, SearchListBean o2) {
        // For example, types 2 and 1 give 1, so the type-1 item sorts first; equal types give 0.
        return o1.getType() > o2.getType() ? 1 : (o1.getType() < o2.getType() ? -1 : 0);
    }
}
