/*
 * Carries one int, fixed at construction and read back through getNum.
 */
package com.bradarel.ceolesson.home.event;

public class DeleteEvent {

    private int num;

    public int getNum() {
        return num;
    }

    public DeleteEvent(int num) {
        this.num = num;
    }
}
