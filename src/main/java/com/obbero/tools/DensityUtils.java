/*
 * Converts density-independent pixels to screen pixels.
 */
package com.obbero.tools;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

    /**
     * dp 转 px，四舍五入到整像素。
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds, e.g. 3dp at density 1.5 gives 5px.
        return (int) (dp * density + 0.5f);
    }
}
