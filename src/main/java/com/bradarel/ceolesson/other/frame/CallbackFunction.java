/*
 * Callback taking an integer result code together with an untyped data payload.
 */
package com.bradarel.ceolesson.other.frame;

public interface CallbackFunction {
    void onCallback(int code,Object data);
}
