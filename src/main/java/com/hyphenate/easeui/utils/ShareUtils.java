/*
 * A singleton created on first use that wraps a private SharedPreferences file named after the app
 * package. init must run first, because sp is null until then. Both setter and getter pairs store
 * booleans under a key the caller gives, in the same file, so they share one key space.
 */
package com.hyphenate.easeui.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtils {
    private SharedPreferences sp;
    private static ShareUtils instance;

    public static ShareUtils getInstance() {
        if (instance == null) {
            synchronized (ShareUtils.class) {
                if (instance == null) {
                    instance = new ShareUtils();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        sp = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
    }

    public void setTop(String flag,boolean bool) {
        // apply writes to disk in the background, but the new value is readable at once.
        sp.edit().putBoolean(flag, bool).apply();
    }

    public boolean getTop(String flag, boolean bool) {
        return sp.getBoolean(flag, bool);
    }

    public void setMsgStop(String flag,boolean bool) {
        sp.edit().putBoolean(flag, bool).apply();
    }

    public boolean getMsgStop(String flag, boolean bool) {
        return sp.getBoolean(flag, bool);
    }
}
