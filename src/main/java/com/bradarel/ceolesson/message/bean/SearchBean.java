package com.bradarel.ceolesson.message.bean;

/**
 * 查询好友、群
 */

public class SearchBean {
}
