/*
 * Event carrying one public integer, fixed at construction but writable afterwards.
 */
package com.bradarel.ceolesson.other.event;

public class RateEvent {
    public int rate;

    public RateEvent(int rate) {
        this.rate = rate;
    }
}
