/*
 * Holds a server reply envelope; only code 200 counts as success.
 */
package com.bradarel.ceolesson.other.utils;

public class OiResponse<T> {

    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }
}
