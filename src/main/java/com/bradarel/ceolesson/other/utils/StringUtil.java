/*
 * Resolves a string resource id through the application instance's resources, so callers need no
 * Context of their own.
 */
package com.bradarel.ceolesson.other.utils;

import com.bradarel.ceolesson.CEOApplication;

/**
 * 字符串资源
 */
public class StringUtil {

    private StringUtil() {
    }

    /** 按资源 id 取应用的字符串 */
    public static String getString(int resId) {
        return CEOApplication.getInstance().getResources().getString(resId);
    }
}
