/*
 * Stand-in for the Hyphenate chat SDK's NetUtils: the served io.hyphenate:hyphenate-chat needs
 * Android-only native libraries that can't load on this host. Asks the system's
 * ConnectivityManager about the active network.
 */
package com.hyphenate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /** Whether the device has an active network that is available. */
    public static boolean hasNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
