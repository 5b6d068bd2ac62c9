/*
 * Wraps one private SharedPreferences file as a process-wide singleton with string, int and
 * boolean getters and setters. init must run before any read or write, since sp stays null until
 * then.
 */
package com.obbero.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 缓存：登录信息、接口返回的 json、视频播放进度和各种开关。
 * 在 Application 里 init 后使用。
 */
public class ShareUtils {
    private static final String NAME = "obbero_share";
    private static ShareUtils instance;
    private SharedPreferences sp;

    /**
     * Double-checked creation; the instance is made on the first call.
     */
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

    public void init(Context context) {
        // The application context is used, so the preferences never hold on to an activity.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有缓存时返回空串。
     */
    public String getCache(String key) {
        return sp.getString(key, "");
    }

    public void setCache(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        sp.edit().putString(key, value).apply();
    }

    public int getCache(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setCache(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean getFlag(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setFlag(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * 记下引导页已经看过（首次启动已完成）。
     */
    public void markFirst() {
        sp.edit().putBoolean("isFirst", false).apply();
    }
}
