/*
 * Stand-in for cn.sharesdk.sina.weibo.SinaWeibo (MobTech ShareSDK, served by no registry here): the 新浪微博 platform, with
 * its NAME and its ShareParams. Sign-in and sharing are those of the stand-in
 * cn.sharesdk.framework.Platform (settings are listed there).
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    /** What to share on 新浪微博. */
    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
