/*
 * Holds a message set once; no accessor reads it back.
 */
package com.bradarel.ceolesson.mine.bean;

/*
描述:
刷新"我的"页面的事件
*/
public class FirstEvent {

    private String msg;

    public FirstEvent(String msg) {
        this.msg = msg;
    }
}
