/*
 * Stand-in for cn.sharesdk.framework.ShareSDK (MobTech ShareSDK: served by no registry here, and
 * it needs the platforms' apps and servers). initSDK keeps the application context (the stand-in
 * Platform writes the signed-in user's avatar picture in its cache directory); getPlatform gives
 * the one Platform object of each name (Wechat, WechatMoments, QQ, QZone, SinaWeibo), so a
 * sign-in stays until removeAccount(), and null for any other name. Settings: see Platform.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Context context;
    private static final Map<String, Platform> platforms = new HashMap<>();

    private ShareSDK() {
    }

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Platform getPlatform(Context ctx, String name) {
        initSDK(ctx);
        return getPlatform(name);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            if (Wechat.NAME.equals(name)) {
                p = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                p = new WechatMoments();
            } else if (QQ.NAME.equals(name)) {
                p = new QQ();
            } else if (QZone.NAME.equals(name)) {
                p = new QZone();
            } else if (SinaWeibo.NAME.equals(name)) {
                p = new SinaWeibo();
            } else {
                return null;
            }
            platforms.put(name, p);
        }
        return p;
    }

    static Context getContext() {
        return context;
    }
}
