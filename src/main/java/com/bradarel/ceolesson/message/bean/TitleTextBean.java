/*
 * Carries the new group title text as an event object.
 */
package com.bradarel.ceolesson.message.bean;

/**
 * 群名称修改后通过 EventBus 发出的新标题
 */

public class TitleTextBean {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
