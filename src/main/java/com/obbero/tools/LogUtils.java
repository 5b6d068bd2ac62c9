/*
 * Writes messages to the error log, under a fixed tag or one the caller passes.
 */
package com.obbero.tools;

import android.util.Log;

/**
 * 日志：统一用 error 级别输出。
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
