/*
 * Stand-in for cn.sharesdk.wechat.friends.Wechat (MobTech ShareSDK, served by no registry here): the 微信好友 platform, with
 * its NAME and its ShareParams. Sign-in and sharing are those of the stand-in
 * cn.sharesdk.framework.Platform (settings are listed there).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    /** What to share on 微信好友. */
    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
