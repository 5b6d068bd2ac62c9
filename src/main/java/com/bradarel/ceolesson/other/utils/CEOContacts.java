/*
 * Collects shared constants used as intent and bundle keys, request and click type codes, reply
 * codes and display labels. It also holds isVip, a non-final static flag that starts false and
 * keeps its value only for the life of the process.
 */
package com.bradarel.ceolesson.other.utils;

public class CEOContacts {

    public static final String FREE = "免费";
    public static final String ZERO = "0";
    /**
     * Reply code held as a string; OiResponse compares its integer code with 200 instead.
     */
    public static final String SUCCESS = "200";
    /*请求type*/
    public static final int TYPE_REGIEST = 10001;
    public static final int TYPE_HELP = 10002;
    public static final int REQUEST_PERSON = 100;
    /*intent keys*/
    public static final String URL = "url";
    public static final String NAME = "name";
    public static final String MOVIES = "movies";
    public static final String POSITION = "position";
    public static final String START = "start";
    public static final String BEAN = "bean";
    public static final String MSG = "msg";
    public static final String TITLE = "title";
    public static final String CODE = "code";
    public static final String COUNT = "count";
    public static final String DATA = "data";
    public static final String ROWS = "rows";
    public static final String PRICE = "price";
    public static final String COURSE_ID = "course_id";
    public static final String VIP_ID = "vip_id";
    public static final String ID = "id";
    public static final String CITY = "city";
    public static final String PASSWORD = "password";
    public static final String CATE_ID = "cate_id";
    public static final String BUY_TYPE = "byte_type";
    public static final String VALID = "valid";
    public static final String MONEY = "money";
    public static final String ISBUY = "is_buy";
    public static final String SHOPID = "shopid";
    public static final String PERSONIDS = "personids";
    /**
     * A price-range label stored as one string, with its bounds joined by a hyphen.
     */
    public static final String PRICE_SECOND = "0-99";
    /**
     * Sort option labels are typed CharSequence, so they fit APIs that take a CharSequence, such
     * as TextView.setText.
     */
    public static final CharSequence ORDER_ONE = "综合";
    public static final CharSequence ORDER_TWO = "时间";
    public static final CharSequence ORDER_THREE = "热门";
    public static final String IMG = "img";
    public static final String TYPE = "type";
    //是否是vip
    public static boolean isVip = false;
    /**
     * Same value as SUCCESS.
     */
    public static final String SUCCESS_REGIEST = "200";
    /*点击事件type*/
    public static final int CLICK_IMG = 1;
    /**
     * Click types come in two groups, 1 to 3 and 115 to 117, with no value repeated.
     */
    public static final int CLICK_BUY = 2;
    public static final int CLICK_ITEM = 3;
    public static final int CLICK_TWO = 115;
    public static final int CLICK_THREE = 116;
    public static final int CLICK_FOUR = 117;

    public static final String TEACHER = "teacher";
    public static final String BANKNAME = "bankName";
    public static final String LISTNAME = "listName";
    public static final String ROWS1 = "rows1";
    public static final String ROWS2 = "rows2";
    /**
     * Ends with a slash so that a path can follow directly.
     */
    public static final String SHARE_START = "http://wx.share-host.example/";
    /**
     * Category ids are kept as numeric strings, not ints.
     */
    public static final String ID_BRANDBANK = "3";
    public static final String ID_TEACHERONLINE = "4";
    public static final String ID_STUDYTOUR = "5";
}
