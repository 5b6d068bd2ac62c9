package com.bradarel.ceolesson.message.bean;

/**
 * 解散群聊成功
 */

public class DeleteGroupBean {
}
