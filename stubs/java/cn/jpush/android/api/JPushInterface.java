/*
 * Stand-in for the JPush Android client's JPushInterface: no registry here serves the JPush SDK
 * (cn.jpush.android), and its push channel needs JPush's servers. Keeps only what the app
 * controls: whether push is on. Like JPush, a stop lasts until resumePush, also across restarts
 * (it is kept in SharedPreferences).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 极光推送入口.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_STOPPED = "push_stopped";

    private static volatile boolean debugMode;

    /** Whether the calls log what they do. */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Starts push for the app; push stays stopped if it was stopped before. */
    public static void init(Context context) {
        log("init, push " + (isPushStopped(context) ? "stopped" : "on"));
    }

    /** Turns push off until resumePush. */
    public static void stopPush(Context context) {
        setStopped(context, true);
        log("stopPush");
    }

    /** Turns push back on. */
    public static void resumePush(Context context) {
        setStopped(context, false);
        log("resumePush");
    }

    /** Whether push is off (stopPush without a later resumePush). */
    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    private static void setStopped(Context context, boolean stopped) {
        prefs(context).edit().putBoolean(KEY_STOPPED, stopped).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
