package com.obbero.frame.design;

import android.view.View;

/**
 * Clicks on the three parts of a title bar: left (back), right (action) and centre (title text).
 */
public interface OnTitleEvent {

    /**
     * 左侧点击事件
     */
    void onLeftClick(View view);

    /**
     * 右侧点击事件
     */
    void onRightClick(View view);

    /**
     * 中间点击事件
     */
    void onCenterClick(View view);
}
