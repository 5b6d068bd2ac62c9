/*
 * Carries one int, set by the constructor and left public and writable.
 */
package com.bradarel.ceolesson.home.event;

public class SecondSelectEvent {
    public int cate_id;

    public SecondSelectEvent(int cate_id) {
        this.cate_id = cate_id;
    }
}
