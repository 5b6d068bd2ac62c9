package com.bradarel.ceolesson.message.bean;

/**
 * 新的朋友
 */

public class NewFriendBean {
}
