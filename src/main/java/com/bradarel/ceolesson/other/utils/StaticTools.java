/*
 * Classifies the current connection as wifi, mobile or other, or returns a caller-chosen value
 * when nothing is connected.
 */
package com.bradarel.ceolesson.other.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 静态工具
 */
public class StaticTools {

    /** 有 WIFI 连接 */
    private static final int NET_WIFI = 1;
    /** 有移动网络连接 */
    private static final int NET_MOBILE = 2;
    /** 有其他类型的连接 */
    private static final int NET_OTHER = 3;

    private StaticTools() {
    }

    /**
     * 当前网络状态。
     *
     * @param noNetState 没有已连接的网络时返回的值（调用方都传 0）
     * @return noNetState，或 {@link #NET_WIFI} / {@link #NET_MOBILE} / {@link #NET_OTHER}
     */
    public static int getNetState(Context context, int noNetState) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return noNetState;
        }
        // Every type other than wifi and mobile, such as ethernet, maps to NET_OTHER = 3. Because
        // the codes run from 1 to 3, a caller passing 0 can tell the offline case apart.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NET_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NET_MOBILE;
            default:
                return NET_OTHER;
        }
    }
}
