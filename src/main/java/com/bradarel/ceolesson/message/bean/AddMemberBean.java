package com.bradarel.ceolesson.message.bean;

/**
 * 群聊加人成功
 */

public class AddMemberBean {
}
