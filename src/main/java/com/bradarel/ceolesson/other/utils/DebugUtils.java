/*
 * Writes debug messages to the Android log under one tag.
 */
package com.bradarel.ceolesson.other.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugUtils {

    private static final String TAG = "ceolesson";

    private DebugUtils() {
    }

    /** 打印一行调试日志 */
    public static void prinlnLog(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }
}
