/*
 * Sets a single compound drawable on a TextView.
 */
package com.obbero.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * View 工具
 */
public class ViewUtils {

    /**
     * 给 TextView 设置一个图标，其他方向的图标清空。
     * direction：1 左，2 上，3 右，4 下。
     */
    public static void setDrawable(Context context, TextView textView, int resId, int direction) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // Passing all four sides clears the others; a direction outside 1 to 4 leaves no drawable
        // at all. Intrinsic bounds use the drawable's own size.
        textView.setCompoundDrawablesWithIntrinsicBounds(
                direction == 1 ? drawable : null,
                direction == 2 ? drawable : null,
                direction == 3 ? drawable : null,
                direction == 4 ? drawable : null);
    }
}
