/*
 * Lets one shared listener serve many row views by storing a row position and a click type as view
 * tags, then reading them back when the view is clicked. The listener classes turn the platform
 * callbacks into calls that carry those numbers.
 */
package com.obbero.tools;

import android.view.View;
import android.widget.AdapterView;

import com.bradarel.ceolesson.R;

/**
 * 点击工具：列表行里的 View 带上行号(pos)和点击类型(type)，
 * 一个共用的监听器据此分辨是哪一行、哪个按钮被点了。
 * 未设置的行号和类型读作 0。
 */
public class ClickUtils {

    /**
     * 只设置监听器，View 上已有的类型保持不变。
     */
    public static void addClickTo(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /**
     * 设置监听器，并给 View 标上点击类型。
     */
    public static void addClickTo(View view, View.OnClickListener listener, int type) {
        setType(view, type);
        view.setOnClickListener(listener);
    }

    /**
     * 标上行号；复用的行每次绑定时都要重新设置。
     */
    public static void setPos(View view, int pos) {
        // Stored under its own tag key, so it does not disturb the plain setTag value or the type.
        view.setTag(R.id.click_pos, pos);
    }

    public static void setType(View view, int type) {
        view.setTag(R.id.click_type, type);
    }

    private static int getInt(View view, int key) {
        Object value = view.getTag(key);
        // Any missing or non-Integer tag reads as 0, the same as an unset position or type.
        return value instanceof Integer ? (Integer) value : 0;
    }

    /**
     * 点击监听：回调时带上 View 上的类型和行号。child 是行内子项的位置，这里的行没有子项，恒为 -1。
     */
    public static abstract class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onClick(v, getInt(v, R.id.click_type), getInt(v, R.id.click_pos), -1);
        }

        public abstract void onClick(View v, int type, int pos, int child);
    }

    /**
     * 长按监听：回调时带上行号和类型，并消费这次长按。
     */
    public static abstract class OnLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // Arguments go as position then type, the reverse of the click callback's type then
            // position.
            onLongClick(v, getInt(v, R.id.click_pos), getInt(v, R.id.click_type));
            // Returning true consumes the press, so no ordinary click follows the long click.
            return true;
        }

        public abstract void onLongClick(View v, int position, int type);
    }

    /**
     * 列表项点击：只传被点的 View 和它在列表里的位置（含头部）。
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onItemClick(view, position);
        }

        public abstract void onItemClick(View view, int position);
    }
}
