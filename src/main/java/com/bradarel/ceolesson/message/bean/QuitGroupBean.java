package com.bradarel.ceolesson.message.bean;

/**
 * 退出群聊 (chat/exitMenberToGroupForHuanxin.do)
 */

public class QuitGroupBean {
}
