package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store of the chat module (current user's chat nickname, count of pending friend
 * invitations ...), kept in its own SharedPreferences file. init must run once (Application.onCreate)
 * before any other call.
 */
public class CpUtils1 {
    private static final String FILE_NAME = "ease_cp_utils";
    private SharedPreferences sp;
    private static CpUtils1 instance;

    public static CpUtils1 getInstance() {
        if (instance == null) {
            synchronized (CpUtils1.class) {
                if (instance == null) {
                    instance = new CpUtils1();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setCache(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * The stored text, or null when the key was never set.
     */
    public String getCache(String key) {
        return sp.getString(key, null);
    }

    public void setCache(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getCache(String key, int defValue) {
        return sp.getInt(key, defValue);
    }
}
