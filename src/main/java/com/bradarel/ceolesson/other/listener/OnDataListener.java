/*
 * Receives a typed result on success or an error message string on failure.
 */
package com.bradarel.ceolesson.other.listener;

public interface OnDataListener<T> {
    void onNewData(T result);

    void onError(String result);
}
