/*
 * Answers whether the device has a connected active network, asking ConnectivityManager through
 * the application context.
 */
package com.bradarel.ceolesson.other.listener.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    /** 是否有已连接的网络 */
    public static boolean isWorkForNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline rather than throwing.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
