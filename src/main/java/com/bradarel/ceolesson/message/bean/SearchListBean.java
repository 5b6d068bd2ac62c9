/*
 * Base of the local search rows: type tells a friend row from a group row, so both kinds can share
 * one list.
 */
package com.bradarel.ceolesson.message.bean;

/**
 * 本地搜索结果的一条：type 0 好友, 1 群组
 */
public class SearchListBean {

    /**
     * An int starts at 0, so a row whose type is never set counts as a friend.
     */
    private int type;
    private String sortLetters;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
