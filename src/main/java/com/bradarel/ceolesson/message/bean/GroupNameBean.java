package com.bradarel.ceolesson.message.bean;

/**
 * 修改群聊名称成功
 */

public class GroupNameBean {
}
