/*
 * Adjusts the status bar of an activity's window. transparencyBar lets content draw under a
 * transparent bar, and setStatusBarColor2 switches the bar's icons to dark. Both branch on the API
 * level and do nothing where the needed feature is missing.
 */
package com.bradarel.ceolesson.other.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏（通知栏）设置
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** 状态栏背景透明，内容延伸到状态栏下面 */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // From Lollipop on, the bar colour is set directly. The translucent flag is cleared first
        // because the colour does not take effect while it is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat only offers the translucent flag, so the bar keeps a system tint instead of
            // full transparency.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** 状态栏文字和图标改为深色（Android 6.0 起），用于浅色背景 */
    public static void setStatusBarColor2(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // OR-ing with the current value keeps the flags already set, such as the layout flags
            // added by transparencyBar.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
