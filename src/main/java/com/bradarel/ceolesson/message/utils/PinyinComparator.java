/*
 * Orders friend entries by sort letter with "#" last, giving the same order as
 * AddPinyinComparator.
 */
package com.bradarel.ceolesson.message.utils;

import com.bradarel.ceolesson.message.bean.FriendBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<FriendBean.DataBean.FriendListBean> {

	@Override
	public int compare(FriendBean.DataBean.FriendListBean o1, FriendBean.DataBean.FriendListBean o2) {
		// When o2 is "#", o1 sorts first unless it is also "#", in which case they tie; for
		// example, "B" against "#" returns -1.
		if( o2.getSortLetters().equals("#") ){
			return o1.getSortLetters().equals("#") ? 0 : -1;
		}else if( o1.getSortLetters().equals("#") ){
			return 1;
		}else{
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
