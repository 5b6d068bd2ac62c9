/*
 * Stand-in for the Hyphenate chat SDK's DensityUtil: the served io.hyphenate:hyphenate-chat needs
 * Android-only native libraries that can't load on this host. Converts dp to pixels with the
 * display's density.
 */
package com.hyphenate.util;

import android.content.Context;

public class DensityUtil {

    /** dp → px, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
