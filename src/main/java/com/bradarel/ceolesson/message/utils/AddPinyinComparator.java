/*
 * Orders friend entries by sort letter and places every "#" entry after all others.
 */
package com.bradarel.ceolesson.message.utils;

import com.bradarel.ceolesson.message.bean.FriendBean;

import java.util.Comparator;

public class AddPinyinComparator implements Comparator<FriendBean.DataBean.FriendListBean> {
    @Override
    public int compare(FriendBean.DataBean.FriendListBean o1, FriendBean.DataBean.FriendListBean o2) {
        if (o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
            return 0;
        } else if (o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")) {
            return 1;
        } else {
            // All other letters use String.compareTo, which orders them by character code.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
