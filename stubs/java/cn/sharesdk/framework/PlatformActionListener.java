/*
 * Stand-in for cn.sharesdk.framework.PlatformActionListener (MobTech ShareSDK, served by no
 * registry here): the callbacks of showUser and share, which the stand-in Platform calls on the
 * main thread. No settings.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
